/*
 * Downloads up to seven JSON text sources over HTTPS on background threads and keeps each raw
 * response in a static volatile slot. It also answers index lookups by parsing a cached slot on
 * demand. fetchAll and fetchMissing start one thread per source id; each thread turns the id into
 * a path prefix and a version, and download builds the URL, adds a Basic authorization header made
 * from decryptDes output and writes the response into the slots whose conditions match.
 * lookupValue and getCachedSource only read the slots and never start a fetch, so they give the
 * fallback or null until a thread has stored a body.
 */
package app.sequence;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class FactsRepository
{
	/**
	 * Raw response bodies for source ids 1 to 7, each null until a download succeeds; volatile so
	 * a body written by a fetch thread is seen by a later reader on another thread.
	 */
	public static volatile String cachedSource1, cachedSource2, cachedSource3, cachedSource4, cachedSource5, cachedSource6, cachedSource7;

	/**
	 * Starts seven threads and returns at once without waiting; a slot already filled is
	 * downloaded again and overwritten when the new body arrives.
	 */
	public static void fetchAll(String language)
	{
		fetchInBackground(1, language);
		fetchInBackground(2, language);
		fetchInBackground(3, language);
		fetchInBackground(4, language);
		fetchInBackground(5, language);
		fetchInBackground(6, language);
		fetchInBackground(7, language);
	}

	/**
	 * One parsed array element: key is the integer lookupValue matches against its index argument,
	 * text is the string read from the source's text field.
	 */
	public static class SourceEntry
	{
		public String text;
		public int key;
	}

	/**
	 * Starts downloads only for slots still null and returns true if at least one was started,
	 * false when all seven are filled. Nothing records downloads in flight, so calling again
	 * before a thread finishes requests the same source again.
	 */
	public static Boolean fetchMissing(String language)
	{
		Boolean ret = false;
		if (cachedSource1 == null)
		{
			fetchInBackground(1, language);
			ret = true;
		}
		if (cachedSource2 == null)
		{
			fetchInBackground(2, language);
			ret = true;
		}
		if (cachedSource3 == null)
		{
			fetchInBackground(3, language);
			ret = true;
		}
		if (cachedSource4 == null)
		{
			fetchInBackground(4, language);
			ret = true;
		}
		if (cachedSource5 == null)
		{
			fetchInBackground(5, language);
			ret = true;
		}
		if (cachedSource6 == null)
		{
			fetchInBackground(6, language);
			ret = true;
		}
		if (cachedSource7 == null)
		{
			fetchInBackground(7, language);
			ret = true;
		}
		return ret;
	}

	/**
	 * Blocking GET run on a fetch thread. It returns the body with its line breaks dropped,
	 * because readLine strips them and the lines are appended back to back. On any exception it
	 * returns null and writes no slot, so fetchMissing still sees the slot as null.
	 */
	private static String download(String urlBase, int versionSuffix, String language)
	{
		try
		{
			URL url = buildUrl(urlBase, versionSuffix, language);
			HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");

			// The credential is two decryptDes results joined by a colon, then Base64-encoded with
			// NO_WRAP so the header value stays on one line.
			String credential = decryptDes("") + ":" + decryptDes("");
			connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credential.getBytes("UTF-8"), Base64.NO_WRAP));

			// getInputStream throws for an HTTP error status, which ends in the catch below and
			// yields null.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			StringBuilder result = new StringBuilder(1024);
			String output;
			while ((output = reader.readLine()) != null)
			{
				result.append(output);
			}
			reader.close();

			// Store the response in the cache slot matching the prefix and version.
			if (urlBase.contains("") && versionSuffix == 12) cachedSource1 = result.toString();
			if (urlBase.contains("") && versionSuffix == 1) cachedSource2 = result.toString();
			else if (urlBase.contains("") && versionSuffix == 2) cachedSource3 = result.toString();
			else if (urlBase.contains("") && versionSuffix == 1) cachedSource4 = result.toString();
			else if (urlBase.contains("") && versionSuffix == 2) cachedSource5 = result.toString();
			else if (urlBase.contains("") && versionSuffix == 2) cachedSource6 = result.toString();
			// Pairs with getSourcePrefix and getSourceVersion for id 7; changing either side alone
			// means this line no longer fills slot 7.
			if (urlBase.contains("zodfac") && versionSuffix == 888) cachedSource7 = result.toString();
			return result.toString();
		}
		catch (Exception ignored)
		{
		}
		return null;
	}


	/**
	 * Each call spawns a new unpooled thread that nothing joins or reports on.
	 */
	private static void fetchInBackground(final int sourceId, final String language)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String prefix = getSourcePrefix(sourceId);
				int version = getSourceVersion(sourceId);
				// The returned body is discarded here; download has already stored it in a slot.
				download(prefix, version, language);
			}
		});
		thread.start();
	}

	/**
	 * Maps a source id to the version used by download and buildUrl: id 4 gives 1, id 7 gives 888,
	 * and any id outside 1 to 7 gives -1.
	 */
	private static int getSourceVersion(int sourceId)
	{
		switch (sourceId)
		{
			case 1:
				return 12;
			case 2:
			case 4:
				return 1;
			case 3:
			case 5:
			case 6:
				return 2;
			case 7:
				return 888;
			default:
				return -1;
		}
	}

	/**
	 * Id 1 and any unknown id share the default branch, so they get the same prefix.
	 */
	private static String getSourcePrefix(int sourceId)
	{
		switch (sourceId)
		{
			case 2:
			case 3:
				return "";
			case 4:
			case 5:
				return "";
			case 6:
				return "";
			case 7:
				return "zodfac";
			case 1:
			default:
				return "";
		}
	}

	/**
	 * On a MalformedURLException it logs and returns null, and then url.openConnection in download
	 * throws a NullPointerException, which download's catch turns into null.
	 */
	private static URL buildUrl(String urlBase, int versionSuffix, String language)
	{
		URL url = null;
		String suffix = "_" + String.valueOf(versionSuffix);
		// Versions 12 and 888 get no suffix and all others get an underscore and the number: with
		// language en, version 2 gives file source_en_2.txt and version 888 gives source_en.txt.
		String path = (versionSuffix == 12 || versionSuffix == 888) ? "" : suffix;
		try
		{
			url = new URL("https://content.example/src/" + urlBase + "/source_" + language + path + ".txt");
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * True only when the text parses and its top level is an object or an array; a bare number or
	 * string parses but gives false, and a parse error gives false.
	 */
	private static boolean isValidJson(String str)
	{
		try
		{
			JsonElement element = new JsonParser().parse(str);
			return element.isJsonObject() || element.isJsonArray();
		}
		catch (JsonParseException e)
		{
			return false;
		}
	}

	/**
	 * True exactly when a '[' appears anywhere in the text, not only at the start: "ab[1]" gives
	 * true, while "" and "{}" give false.
	 */
	private static Boolean isJsonArray(String str)
	{
		boolean isArray = false;
		if (str.length() > 0)
		{
			// Skips characters up to the first '['; without one it is no array.
			while (str.length() > 0 && str.charAt(0) != '[')
			{
				str = str.substring(1);
			}
			isArray = str.length() > 0;
		}
		return isArray;
	}

	/**
	 * Builds a DES key from the UTF-8 bytes of a key string, Base64-decodes the input, decrypts it
	 * with the provider's default DES transformation and makes a String using the platform
	 * charset. On any caught failure it prints the trace and returns the input unchanged. Invalid
	 * Base64 raises IllegalArgumentException, which is not caught here and propagates.
	 */
	public static String decryptDes(String desText)
	{
		try
		{
			DESKeySpec desKeySpec = new DESKeySpec("".getBytes("UTF8"));
			SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);

			byte[] s_bytes = Base64.decode(desText, Base64.DEFAULT);

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(s_bytes));
		}
		catch (InvalidKeyException e)
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (InvalidKeySpecException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (BadPaddingException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchPaddingException e)
		{
			e.printStackTrace();
		}
		catch (IllegalBlockSizeException e)
		{
			e.printStackTrace();
		}
		return desText;
	}

	/**
	 * Returns the text of the entry whose key equals index in source sourceId. missingValue is
	 * returned for an id outside 1 to 7, a null or blank slot, text that is not JSON, or JSON that
	 * is not an array, but an array with no matching key gives null. The slot is parsed again on
	 * every call.
	 */
	public static String lookupValue(int sourceId, int index, String missingValue)
	{
		String text = null;
		Map<Integer, SourceEntry> sourceSentences = new HashMap<>(4);
		try
		{
			JSONArray json = null;
			String jsonField = "message";

			switch (sourceId)
			{
				case 1:
					if (cachedSource1 == null) return missingValue;
					else
					{
						if (cachedSource1.trim().equals("")) return missingValue;
					}
					break;
				case 2:
					if (cachedSource2 == null) return missingValue;
					else
					{
						if (cachedSource2.trim().equals("")) return missingValue;
					}
					break;
				case 3:
					if (cachedSource3 == null) return missingValue;
					else
					{
						if (cachedSource3.trim().equals("")) return missingValue;
					}
					break;
				case 4:
					if (cachedSource4 == null) return missingValue;
					else
					{
						if (cachedSource4.trim().equals("")) return missingValue;
					}
					break;
				case 5:
					if (cachedSource5 == null) return missingValue;
					else
					{
						if (cachedSource5.trim().equals("")) return missingValue;
					}
					break;
				case 6:
					if (cachedSource6 == null) return missingValue;
					else
					{
						if (cachedSource6.trim().equals("")) return missingValue;
					}
					break;
				case 7:
					if (cachedSource7 == null) return missingValue;
					else
					{
						if (cachedSource7.trim().equals("")) return missingValue;
					}
					break;
				default:
					return missingValue;
			}
			// Sources 1 to 6 keep their text in message and source 7 in body; only ids 1 to 7 get
			// this far, because the first switch returned for any other.
			switch (sourceId)
			{

				case 1:
					jsonField = "message";
					if (!isValidJson(cachedSource1)) return missingValue;
					if (isJsonArray(cachedSource1)) json = new JSONArray(cachedSource1);
					break;
				case 2:
					jsonField = "message";
					if (!isValidJson(cachedSource2)) return missingValue;
					if (isJsonArray(cachedSource2)) json = new JSONArray(cachedSource2);
					break;
				case 3:
					jsonField = "message";
					if (!isValidJson(cachedSource3)) return missingValue;
					if (isJsonArray(cachedSource3)) json = new JSONArray(cachedSource3);
					break;
				case 4:
					jsonField = "message";
					if (!isValidJson(cachedSource4)) return missingValue;
					if (isJsonArray(cachedSource4)) json = new JSONArray(cachedSource4);
					break;
				case 5:
					jsonField = "message";
					if (!isValidJson(cachedSource5)) return missingValue;
					if (isJsonArray(cachedSource5)) json = new JSONArray(cachedSource5);
					break;
				case 6:
					jsonField = "message";
					if (!isValidJson(cachedSource6)) return missingValue;
					if (isJsonArray(cachedSource6)) json = new JSONArray(cachedSource6);
					break;
				case 7:
					jsonField = "body";
					if (!isValidJson(cachedSource7)) return missingValue;
					if (isJsonArray(cachedSource7)) json = new JSONArray(cachedSource7);
					break;
			}

			// Covers text that passed isValidJson but contains no '[', such as a plain object.
			if (json == null) return missingValue;
			for (int i = 0, size = json.length(); i < size; i++)
			{
				JSONObject entry = json.getJSONObject(i);
				SourceEntry sentence = new SourceEntry();
				// Each element must be an object with an int key and a text field. A missing field
				// or a key that cannot be read as an int throws JSONException, which the generic
				// catch wraps in a RuntimeException instead of returning missingValue.
				sentence.key = entry.getInt("");
				sentence.text = entry.getString(jsonField);
				// With duplicate keys, the element that comes last in the array wins.
				sourceSentences.put(sentence.key, sentence);
			}
		}
		catch (NumberFormatException e)
		{
			// Replaces the NumberFormatException with a fixed message and drops the original
			// cause.
			throw new IllegalArgumentException("Invalid JSON format");
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		// Matching is by entry key, not array position, so index 3 finds the element whose key is
		// 3 wherever it sits in the array.
		SourceEntry source = sourceSentences.get(index);
		if (source != null) text = source.text;
		return text;
	}

	/**
	 * Returns the raw cached body for ids 1 to 7, and null for any other id or for a slot not yet
	 * downloaded.
	 */
	public static String getCachedSource(int i)
	{
		switch (i)
		{
			case 1:
				return cachedSource1;
			case 2:
				return cachedSource2;
			case 3:
				return cachedSource3;
			case 4:
				return cachedSource4;
			case 5:
				return cachedSource5;
			case 6:
				return cachedSource6;
			case 7:
				return cachedSource7;
		}
		return null;
	}
}
