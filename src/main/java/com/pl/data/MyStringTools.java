/*
 * Static string helpers in three groups: set-like operations on String arrays, regex lookup and
 * filtering with typed conversion, and conversions between text, hex strings, bytes and binary
 * digits. Most methods return null for null input instead of throwing. addSubString does the left
 * padding that hexToBinary needs, and charToByte maps single hex digits for hexStringToBytes. No
 * state is shared.
 */
package com.pl.data;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyStringTools
{
	/**
	 * Shallow copy of the array; null gives null.
	 */
	public static String[] CopyArrays(String[] strs)
	{

		String[] result = null;
		if (strs != null)
		{
			int len = strs.length;
			result = new String[len];
			for (int i = 0; i < len; i++)
			{
				result[i] = strs[i];
			}
		}
		return result;
	}

	/**
	 * Nested loops add A[i] once for every equal element of B, so duplicates repeat: A {"x","x"}
	 * with B {"x"} gives {"x","x"}. Nulls match each other. A null array gives null; an empty one
	 * gives an empty array.
	 */
	public static String[] AxB(String[] A, String[] B)
	{

		String[] result = null;
		if (A == null || B == null)
		{
			return result;
		}
		int aLen = A.length;
		int bLen = B.length;
		if (aLen == 0 || bLen == 0)
		{
			result = new String[]
			{
			};
			return result;
		}

		ArrayList<String> list = new ArrayList<String>();

		for (int i = 0; i < aLen; i++)
		{

			for (int j = 0; j < bLen; j++)

			{

				if (A[i] == B[j] || (A[i] != null && A[i].equals(B[j])))
				{

					list.add(A[i]);

				}
			}
		}
		result = new String[list.size()];
		list.toArray(result);

		return result;
	}

	/**
	 * Distinct elements of A in first-seen order, minus anything in B: A {"a","b","a"}, B {"b"}
	 * gives {"a"}. If either array is null, A comes back unchanged.
	 */
	public static String[] AminusB(String[] A, String[] B)
	{

		String[] result = null;
		if (A != null && B != null)
		{

			LinkedList<String> list = new LinkedList<String>();

			for (String c : A)
			{
				if (!list.contains(c))
				{
					list.add(c);
				}
			}

			for (String c : B)
			{
				if (list.contains(c))
				{
					list.remove(c);
				}
			}

			result = new String[]
			{
			};
			result = list.toArray(result);
		} else
		{
			result = A;
		}
		

		return result;
	}

	/**
	 * Reads two characters per byte, so "1a" becomes 0x1A and an odd last character is ignored.
	 * Null or empty gives null.
	 */
	public static byte[] hexStringToBytes(String hexString)
	{
		if (hexString == null || hexString.equalsIgnoreCase(""))
		{
			return null;
		}
		hexString = hexString.toUpperCase(Locale.US);
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++)
		{
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	private static byte charToByte(char c)
	{
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * False only for null, "0", "null" or "false", ignoring case; any other text, even "", is
	 * true.
	 */
	public static boolean toBoolean(String object)
	{
		if (object == null)
		{
			return false;
		}
		return !("0".equalsIgnoreCase(object)
				|| "NULL".equalsIgnoreCase(object) || "FALSE"
					.equalsIgnoreCase(object));
	}

	public static boolean findRegexData(String str, String regex)
	{

		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(str);
		return matcher.find() ? true : false;
	}

	/**
	 * Returns the whole first match, or null when there is none.
	 */
	public static String getRegexData(String str, String regex)
	{
		return getRegexData(str, regex, null, 0);
	}
	/**
	 * On a match, the chosen group is converted to the type of defaultValue: ("v=42", "v=(\\d+)",
	 * 0, 1) gives Integer 42. Other default types, including null, get the raw group String. No
	 * match returns the default, and unparsable text throws NumberFormatException.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getRegexData(String str, String regex,
			T defaultValue, int groupIndex)
	{
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(str);
		if (matcher.find())
		{
			Object value=matcher.group(groupIndex);
			if (defaultValue instanceof String)
			{
				value = value.toString();
			} else if (defaultValue instanceof Integer)
			{
				value = Integer.parseInt(value.toString());
			} else if (defaultValue instanceof Float)
			{
				value = Float.parseFloat(value.toString());
			} else if (defaultValue instanceof Long)
			{
				value = Long.parseLong(value.toString());
			} else if (defaultValue instanceof Double)
			{
				value = Double.parseDouble(value.toString());
			}
			defaultValue = (T) value;
		}
		return defaultValue;
	}

	// all: data must match every regex; otherwise matching any one is enough
	public static String dataFilter(List<String> regex, String data, boolean all)
	{
		// With nothing to test against, data passes through unchanged.
		if (data == null || regex == null || regex.size() == 0)
		{

			return data;
		}
		String result = null;
		if (all)
		{
			result = data;
			for (String str : regex)
			{
				Pattern p = Pattern.compile(str);
				Matcher matcher = p.matcher(data);
				if (!matcher.find())
				{
					result = null;
					break;
				}
			}
		} else
		{
			for (String str : regex)
			{
				Pattern p = Pattern.compile(str);
				Matcher matcher = p.matcher(data);
				if (matcher.find())
				{
					result = data;
					break;
				}
			}
		}

		return result;
	}

	public static <T> String getString(T object, String defaultValue)
	{
		return object != null ? object.toString() : defaultValue;
	}

	public static String splitString(String str, String splitflag, int flagCount)
	{
		if (str == null || splitflag == null)
		{
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < flagCount; i++)
		{
			buffer.append(splitflag);
			buffer.append(str);
		}
		String result = null;
		if (buffer.length() > 0)
		{
			// Each repeat is splitflag+str; dropping the first splitflag gives ("a", ",", 3) =
			// "a,a,a". A count of 0 gives null.
			result = buffer.delete(0, splitflag.length()).toString();
		}
		return result;
	}

	/**
	 * Each char's hex is appended without padding, so "A\n" gives "41a" and the result cannot be
	 * split back into characters.
	 */
	public static String str2HexStr(String str)
	{
		String hexString = "";
		for (int i = 0; i < str.length(); i++)
		{
			int ch = str.charAt(i);
			String strHex = Integer.toHexString(ch);
			hexString = hexString + strHex;
		}
		return hexString;
	}

	/**
	 * Turns each pair of hex digits into a byte and reads the bytes as UTF-16BE: "0041" gives "A".
	 */
	public static String DecodeUCS2(String data) throws Exception
	{

		byte[] bytes = new byte[data.length() / 2];
		for (int i = 0; i < data.length(); i += 2)
			bytes[i / 2] = (byte) Integer.parseInt(data.substring(i, i + 2),
					16);
		return new String(bytes, "UTF-16BE");
	}

	/**
	 * Inverse of DecodeUCS2: UTF-16BE bytes as upper-case, zero-padded hex, so "A" gives "0041".
	 */
	public static String EncodeUCS2(String data)
	{
		byte[] bytes = null;
		try
		{
			bytes = data.getBytes("UTF-16BE");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		StringBuffer reValue = new StringBuffer();
		StringBuffer tem = new StringBuffer();
		for (int i = 0; i < bytes.length; i++)
		{
			tem.delete(0, tem.length());
			tem.append(Integer.toHexString(bytes[i] & 0xFF));
			if (tem.length() == 1)
			{
				tem.insert(0, '0');
			}
			reValue.append(tem);
		}
		return reValue.toString().toUpperCase();

	}

	/**
	 * A negative byte is sign-extended, so -128 gives "ffffff80" and only the last two digits "80"
	 * are kept. With spliblack a space follows every byte, the last one included.
	 */
	public static String toHexString(byte[] obj, boolean spliblack)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < obj.length; i++)
		{
			Integer n = new Integer(obj[i]);
			String temp = Integer.toHexString(n);
			if (temp.length() == 1)
			{
				temp = "0" + temp;
			} else if (temp.length() > 2)
			{
				temp = temp.substring(temp.length() - 2);
			}
			buffer.append(temp);
			if (spliblack)
			{
				buffer.append(" ");

			}
		}
		return buffer.toString();
	}

	/**
	 * Any parse failure, including null, returns defaultint.
	 */
	public static int getInt(String str, int defaultint)
	{
		try
		{
			defaultint = Integer.parseInt(str);
		} catch (Exception e)
		{

		}
		return defaultint;
	}

	/**
	 * Spaces are removed first, and an odd count of digits gives null: "1a 2B" gives {0x1A, 0x2B}.
	 */
	public static byte[] hexString2Bytes(String hexStr)
	{
		if (hexStr == null)
		{
			return null;
		}

		hexStr = hexStr.replace(" ", "");
		hexStr = hexStr.toUpperCase();
		String hexDigits = "0123456789ABCDEF";
		String hv;
		String lv;
		int h, l;

		if (hexStr.length() % 2 != 0)
		{
			return null;
		}

		byte[] b = new byte[hexStr.length() / 2];
		int j = 0;
		// i steps twice per pass, once in the body and once in the loop header; j indexes the
		// output byte.
		for (int i = 0; i < hexStr.length(); i++)
		{
			hv = hexStr.substring(i, i + 1);
			i = i + 1;
			lv = hexStr.substring(i, i + 1);

			h = hexDigits.indexOf(hv);
			l = hexDigits.indexOf(lv);

			// invalid pairs leave their byte as 0
			if (h != -1 && l != -1)
				b[j] = (byte) (h * 16 + l);
			j++;
		}
		return b;
	}

	/**
	 * "0X" is removed anywhere in the text, not only at the start: "0x1F" gives 31.
	 */
	public static int hexStringToInt(String hexString)
	{
		hexString = hexString.toUpperCase();
		hexString = hexString.replace("0X", "");
		hexString = hexString.replaceAll(" ", "");
		return Integer.parseInt(hexString, 16);
	}

	/**
	 * Value of one hex digit, or -1 when the text is not found among the digits.
	 */
	public static int hexStrOneToInt(String str)
	{
		str = str.toUpperCase();
		String hexDigits = "0123456789ABCDEF";

		return hexDigits.indexOf(str);

	}

	/**
	 * Prepends subString until the text is at least len long, then keeps the rightmost len
	 * characters: ("101", 6, "0") gives "000101" and ("12345", 3, "0") gives "345".
	 */
	public static String addSubString(String resourceStr, int len,
			String subString)
	{
		if (resourceStr.length() < len)
		{
			resourceStr = subString + resourceStr;
			if (resourceStr.length() < len)
			{
				resourceStr = addSubString(resourceStr, len, subString);
			}
		}

		if (resourceStr.length() > len)
		{
			resourceStr = resourceStr.substring(resourceStr.length() - len);
		}

		return resourceStr;
	}

	/**
	 * Each leading "0" digit adds "0000", and the binary of the value is padded to fill the
	 * remaining digits: "0A" gives "0000" plus "1010", so "00001010".
	 */
	public static String hexToBinary(String hexString)
	{
		StringBuffer result = new StringBuffer();
		long value = Long.parseLong(hexString, 16);
		for (int i = 0; i < hexString.length(); i++)
		{
			String curString = hexString.substring(i, i + 1);
			if (curString.equals("0"))
			{
				result.append("0000");
			} else
			{
				break;
			}
		}
		// padded to four bits for each digit left; none when all are zero
		result.append(addSubString(Long.toBinaryString(value), hexString.length() * 4 - result.length(), "0"));

		return result.toString();
	}
}
