/*
 * Base for Binder stubs. The constructor registers the object under its descriptor, and onTransact
 * checks the interface token on call codes before handing each code to onTransactSpecific, which
 * subclasses override.
 */
package app.invite;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InviteStub extends Binder implements IInterface {
    protected InviteStub(String descriptor) {
        // attachInterface makes getInterfaceDescriptor return this descriptor, which is the token
        // enforceInterface checks below.
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean isSpecificTransactionHandled;
        // Codes above LAST_CALL_TRANSACTION are system transactions left to Binder, while lower
        // ones must carry this interface's token.
        if(code > IBinder.LAST_CALL_TRANSACTION) {
            isSpecificTransactionHandled = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws a SecurityException when the caller's token differs, so a
            // mismatched call never reaches onTransactSpecific.
            data.enforceInterface(this.getInterfaceDescriptor());
            isSpecificTransactionHandled = false;
        }

        if(isSpecificTransactionHandled) {
            return true;
        } else {
            // Call codes always arrive here after the token check; system codes arrive only when
            // Binder did not handle them.
            return this.onTransactSpecific(code, data, reply, flags);
        }
    }

    protected boolean onTransactSpecific(int code, Parcel data, Parcel reply, int flags) {
        // Subclasses must override this, because the base version throws for every code.
        throw new NullPointerException();
    }
}
