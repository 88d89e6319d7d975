/*
 * Tests of small library pieces: the int- and long-keyed sparse maps, which keep their keys in
 * ascending order through every kind of change; NamedThreadFactory's thread names and null check;
 * the Checks helpers' messages and stack traces; and a MediaContentParcel read from a safe-parcel
 * that holds a field it does not know.
 */
package com.welnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.nativead.MediaContentParcel;
import app.check.Checks;
import app.sparse.IntSparseMap;
import app.sparse.LongSparseMap;
import util.threads.NamedThreadFactory;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void intSparseMapStaysSortedThroughChanges() {
        // The keys go in unsorted; after these puts the map holds 10, 20, 30, 40, 50, and putting
        // 30 again only replaces its value.
        IntSparseMap<String> map = new IntSparseMap<>(2);
        for (int key : new int[] {50, 10, 40, 20, 30}) map.put(key, "v" + key);
        map.put(30, "x");
        map.remove(20);
        // Removing a key that is not there leaves the map unchanged.
        map.remove(99);
        assertNull(map.get(20));
        assertEquals("d", map.get(20, "d"));
        map.put(15, "v15");
        // Full with a removed entry: the next put compacts instead of growing.
        map.remove(40);
        map.put(60, "v60");
        map.append(70, "v70");
        // Appending a key smaller than the last one still lands in sorted position, first here.
        map.append(5, "v5");
        // The clone is separate: 1 added to the copy and 70 removed from the map show up only in
        // their own toString.
        IntSparseMap<String> copy = map.clone();
        copy.put(1, "v1");
        map.remove(70);
        assertEquals("{5=v5, 10=v10, 15=v15, 30=x, 50=v50, 60=v60}", map.toString());
        assertEquals("{1=v1, 5=v5, 10=v10, 15=v15, 30=x, 50=v50, 60=v60, 70=v70}", copy.toString());
        // 5, 10 and 15 come before 30, so its value sits at index 3.
        assertEquals(3, map.indexOfValue(map.get(30)));
        map.clear();
        assertEquals(0, map.size());
    }

    @Test
    public void longSparseMapStaysSortedThroughChanges() {
        LongSparseMap<String> map = new LongSparseMap<>(2);
        // 2^40 = 1099511627776 lies beyond the int range, so ordering must compare the full long
        // keys.
        long big = 1L << 40;
        for (long key : new long[] {big + 2, 7, big, 3, 9}) map.put(key, "v" + key);
        // 7 is at index 1 of 3, 7, 9, big, big+2; after removeAt the map holds 3, 9, big, big+2.
        map.removeAt(map.indexOfKey(7));
        map.remove(big);
        assertNull(map.get(big));
        map.put(big + 1, "b");
        map.append(big + 3, "c");
        map.append(1, "a");
        LongSparseMap<String> copy = map.clone();
        copy.remove(9);
        assertEquals("{1=a, 3=v3, 9=v9, 1099511627777=b, 1099511627778=v1099511627778, 1099511627779=c}", map.toString());
        assertEquals(5, copy.size());
        assertEquals(3, map.indexOfKey(big + 1));
        // An absent key gives the complement of its insertion point: 10 belongs after 1, 3 and 9,
        // so ~3, that is -4.
        assertEquals(~3, map.indexOfKey(10));
    }

    @Test
    public void threadFactoryNamesThreadsAndRejectsNull() throws Exception {
        NamedThreadFactory factory = new NamedThreadFactory("worker");
        boolean[] ran = {false};
        Thread first = factory.newThread(() -> ran[0] = true);
        // Each factory numbers its threads from 0 in creation order, inside brackets after the
        // name.
        assertEquals("worker[0]", first.getName());
        assertEquals("worker[1]", factory.newThread(() -> { }).getName());
        first.start();
        first.join();
        assertTrue(ran[0]);
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> new NamedThreadFactory(null));
        assertEquals("Name must not be null", e.getMessage());
        // The first frame belongs to NamedThreadFactory, not to the check helper it used.
        assertEquals(NamedThreadFactory.class.getName(), e.getStackTrace()[0].getClassName());
    }

    @Test
    public void checksNameTheNullAndTrimTheirFrames() {
        IllegalStateException state = assertThrows(IllegalStateException.class, () -> Checks.checkNotNull(null, "name"));
        assertEquals("name must not be null", state.getMessage());
        // The trace starts at the caller, so Checks' own frames are not at its top.
        assertEquals(LibraryTest.class.getName(), state.getStackTrace()[0].getClassName());
        try {
            Checks.checkNotNullParameter(null, "param");
            fail();
        } catch (IllegalArgumentException e) {
            // The message names the calling class, the calling method and the parameter.
            assertEquals("Parameter specified as non-null is null: method " + LibraryTest.class.getName()
                    + ".checksNameTheNullAndTrimTheirFrames, parameter param", e.getMessage());
            assertEquals("checksNameTheNullAndTrimTheirFrames", e.getStackTrace()[0].getMethodName());
        }
    }

    @Test
    public void mediaContentParcelRoundTripSkipsUnknown() {
        Binder binder = new Binder();
        Parcel in = Parcel.obtain();
        // Fields are written out of id order, and 7 is an id the reader does not know.
        int header = SafeParcelWriter.beginObjectHeader(in);
        SafeParcelWriter.writeString(in, 7, "unknown", false);
        SafeParcelWriter.writeIBinder(in, 2, binder, false);
        SafeParcelWriter.writeBoolean(in, 1, true);
        SafeParcelWriter.finishObjectHeader(in, header);
        in.setDataPosition(0);
        MediaContentParcel read = MediaContentParcel.CREATOR.createFromParcel(in);
        // The reader must skip field 7 and end exactly at the object's end.
        assertEquals(in.dataSize(), in.dataPosition());

        Parcel out = Parcel.obtain();
        read.writeToParcel(out, 0);
        out.setDataPosition(0);
        MediaContentParcel again = MediaContentParcel.CREATOR.createFromParcel(out);
        assertTrue(again.getStartMuted());
        // A local Binder read back in the same process is the same object, so the media content
        // survives both trips.
        assertSame(binder, again.getMediaContent().asBinder());
    }
}
