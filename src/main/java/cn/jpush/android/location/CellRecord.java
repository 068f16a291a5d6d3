/*
 * Holds one CDMA base station reading and renders it through a single format string, both as text
 * and as a one-element JSON array. CellCollector fills it with setters, then uses toString() or
 * toJsonArray(). The format is built once, in the static block below.
 */
package cn.jpush.android.location;

import cn.jpush.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  CellRecord {
	
	private int systemId;
	
	private int baseStationId;
	
	private int networkId;
	
	private int mcc;
	
	private String type;
	
	private double latitude;
	
	private double longitude;
	
	/**
	 * Takes seven arguments in this order: base station id, mcc, network id, system id, type,
	 * latitude, longitude.
	 */
	private static final String format;
	
	public final int getBaseStationId() {
		return baseStationId;
	}

	public final void setBaseStationId(int baseStationId) {
		this.baseStationId = baseStationId;
	}

	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * Parses toString() as a JSON object. If parsing fails, including on the empty string
	 * toString() returns after a format error, it logs and returns null instead of an empty array.
	 */
	public final JSONArray toJsonArray() {
		JSONArray array = new JSONArray();
		try {
			array.put(new JSONObject(this.toString()));
		} catch (JSONException e) {
			Logger.i(CellRecord.class.getSimpleName(), e.getMessage());
            array = null;
		}
		return array;
	}

	public final void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public final void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public final void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	@Override
	public String toString() {
		String str = "";
        try {
            // A mismatch between the format and these arguments throws; the catch then returns the
            // empty string.
            str = String.format(format, baseStationId, mcc, networkId, systemId, type, latitude, longitude);
        } catch (Exception e) {
        }
        return str;
	}
	
	// decodes the obfuscated format string
	static {
	    // Each character is XORed with a key picked by its index mod 5 (114, 43, 20, 95, 111);
	    // index 6 uses 6 % 5 = 1, so key 43.
	    char[] chars = "".toCharArray();
	    int length = chars.length;
	    int index = 0;
	    if (length <= 1 || length > index) {
	        do {
	            int position = index;
	            char[] buffer = chars;
	            while (true) {
	                char c = buffer[index];
	                int key;
	                switch (position % 5) {
	                    case 0:
	                        key = 114;
	                        break;
	                    case 1:
	                        key = 43;
	                        break;
	                    case 2:
	                        key = 20;
	                        break;
	                    case 3:
	                        key = 95;
	                        break;
	                    default:
	                        key = 111;
	                        break;
	                }
	                buffer[index] = (char) (key ^ c);
	                index = position + 1;
	                if (length != 0) {
	                    break;
	                }
	                buffer = chars;
	                position = index;
	                index = length;
	            }
	        } while (length > index);
	    }
	    // Interned once at class load and shared by every instance.
	    format = new String(chars).intern();
	  }
}
