/*
 * Reads iBeacon fields either from a hex string made by parseScanRecord, where byte n sits at
 * characters 2n and 2n+1, or straight from manufacturer-data bytes. Each multi-byte number is read
 * big-endian.
 */
package com.aldavia.beacon;

public class IBeaconRecord {

	private final static int UUID_TAG = 18;
	private final static int MAJOR_TAG = 50;
	private final static int MINOR_TAG = 54;

	public static int GetMajor(String irecord)
		{
		StringBuffer a = new StringBuffer();

		// Characters 50–53 are bytes 25–26; for example "012C" parses to 300.
		for (int i=MAJOR_TAG; i<MINOR_TAG; i++) {
			a.append(irecord.charAt(i));
		}
		
		return Integer.parseInt(a.toString(), 16);
		}
	
	public static int GetMinor(String irecord)
	{
	StringBuffer a = new StringBuffer();

	for (int i=MINOR_TAG; i<MINOR_TAG+4; i++) {
		a.append(irecord.charAt(i));
	}
	
	return Integer.parseInt(a.toString(), 16);
	}

	
	public static String GetUUID(String irecord)
		{
		int len = 0;
		StringBuffer a = new StringBuffer();

		// Copies 32 hex digits starting at byte 9. len also counts the dashes, so they land after
		// 8, 12, 16 and 20 digits, which gives the 8-4-4-4-12 form.
		for (int i=UUID_TAG; i<UUID_TAG+32; i++) {
			a.append(irecord.charAt(i));
			len++;
			if (len==8 || len==13 || len==18 || len==23) {
				a.append("-");
				len++;
			}
		}

		return a.toString();
		}
	
	public static int GetValue(byte[] irecord, int pos) {
		StringBuffer a = new StringBuffer();

		for (int i = pos; i < pos+2; i++) {
			// %02X prints a byte as its unsigned value, so the bytes 0x01 and 0x2C give "012C",
			// which is 300.
			a.append(String.format("%02X", irecord[i]));
		}
		return Integer.parseInt(a.toString(), 16);
	}
		
	public static String parseScanRecord(byte[] scanRecord) {
		StringBuffer byteChars = new StringBuffer();
		for (int i = 0; i < scanRecord.length; ++i) {
			// Masking keeps negative bytes from widening to eight hex digits, and the zero pad
			// keeps every byte at exactly two characters.
			int currentHex = scanRecord[i] & 0xFF;
			String hexDigit = Integer.toHexString(currentHex);
			if (hexDigit.length() == 1) {
				byteChars.append('0');
			}
			byteChars.append(hexDigit);
		}
		return byteChars.toString();
	}
	
}
