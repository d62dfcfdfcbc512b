package com.selvolio.ifiremaintenance.util;

/**
 * NFC 标签 ID 转换
 */
public class NFCUtil {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Tag id bytes as upper-case hex with no separators, e.g. {0x04, 0xA2} gives "04A2".
	 */
	public static String ByteArrayToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX[(b >> 4) & 0x0F]);
			sb.append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}
}
