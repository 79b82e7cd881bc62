package com.pl.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTools {

	/**
	 * <p>
	 * Title: getSystemLanguage
	 * </p>
	 * <p>
	 * Description: get the system language
	 * </p>
	 * 
	 * @return
	 */
	public static String getSystemLanguage() {
		// The language code is upper-cased with the default locale's case rules, so the result
		// depends on that locale as well as on the code itself.
		return Locale.getDefault().getLanguage().toUpperCase(Locale.getDefault());
	}

	/**
	 * <p>
	 * Title: getDateString
	 * </p>
	 * <p>
	 * Description: get date format in yyyy-MM-dd HH:mm:ss:SSS
	 * </p>
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateString(long date) {
		Date datetime = new Date(date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
		return sdf.format(datetime);
	}

	/**
	 * <p>
	 * Title: getDateString
	 * </p>
	 * <p>
	 * Description: get date in special format
	 * </p>
	 * 
	 * @param date
	 * @param formatStr
	 * @return
	 */
	public static String getDateString(long date, String formatStr) {
		Date datetime = new Date(date);
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
		return sdf.format(datetime);
	}

	/**
	 * <p>
	 * Title: isChinese
	 * </p>
	 * <p>
	 * Description: is Chinese words in the charset
	 * </p>
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isChinese(String value) {
		// matches() must cover the whole string, so the leading and trailing .* let one CJK
		// ideograph (U+4E00 to U+9FAF) anywhere count. A null value throws NullPointerException.
		return value.matches(".*[\u4E00-\u9FAF].*");
	}

	/**
	 * <p>
	 * Title: arrayToString
	 * </p>
	 * <p>
	 * Description: convert a object list to string with special symbol
	 * </p>
	 * 
	 * @param obj
	 * @param symbol
	 * @return
	 */
	public static String arrayToString(Object[] obj, String symbol) {
		// A null array gives null, and an empty array gives "".
		String result = null;
		if (obj != null) {
			StringBuffer sb = new StringBuffer();
			int len = obj.length;
			// Each element is preceded by the symbol, and the first symbol is then removed. For
			// example {"a","b"} with "," builds ",a,b" and returns "a,b". Null elements appear as
			// "null".
			for (int i = 0; i < len; i++) {
				sb.append(symbol);
				sb.append(obj[i]);
			}
			// the symbol is literal text, not a regex
			result = sb.toString().replaceFirst(Pattern.quote(symbol), "");
		}
		return result;
	}

	/**
	 * <p>
	 * Title: intArrayToString
	 * </p>
	 * <p>
	 * Description: convert a int list to string with special symbol
	 * </p>
	 * 
	 * @param arrs
	 * @param symbol
	 * @return
	 */
	public static String intArrayToString(int[] arrs, String symbol) {
		// Unlike arrayToString, a null array gives "" here. A null symbol joins the numbers with
		// no separator, so {1,2,3} gives "123".
		StringBuffer sb = new StringBuffer();
		if (arrs != null) {
			int len = arrs.length;
			for (int i = 0; i < len; i++) {
				sb.append(arrs[i]);
				if (symbol != null && i < len - 1)
					sb.append(symbol);
			}
		}
		return sb.toString();
	}

	/**
	 * <p>
	 * Title: getClassFromName
	 * </p>
	 * <p>
	 * Description: get a class by name
	 * </p>
	 * 
	 * @param className
	 * @return
	 */
	public static Class<?> getClassFromName(String className) {
		Class<?> clazz = null;
		try {
			// When the class cannot be found, the error is logged and null is returned, so callers
			// must check the result for null.
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
			e.printStackTrace();
		}
		return clazz;
	}

	/**
	 * <p>
	 * Title: findRegexData
	 * </p>
	 * <p>
	 * Description: is the str match the regex
	 * </p>
	 * 
	 * @param str
	 * @param regex
	 * @return
	 */
	public static boolean findRegexData(String str, String regex) {
		// find() succeeds on any matching substring, not only a whole-string match.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.find();
	}

	/**
	 * <p>
	 * Title: printStackTrace
	 * </p>
	 * <p>
	 * Description: print the stack trace
	 * </p>
	 */
	public static void printStackTrace(Class<?> cls) {
		// The trace is taken here, so its first frame is this method. The cls argument only labels
		// the header.
		StackTraceElement[] elements = new Throwable().getStackTrace();

		StringBuffer buf = new StringBuffer();
		buf.append("Stack for " + cls.getName() + ":");
		for (int i = 0; i < elements.length; i++) {
			buf.append("\n    " + elements[i].getClassName() + "." + elements[i].getMethodName() + "("
					+ elements[i].getFileName() + ":" + elements[i].getLineNumber() + ")");
		}

		System.out.println(buf.toString());
	}

	/**
	 * <p>
	 * Title: getFirst
	 * </p>
	 * <p>
	 * Description: get first by list
	 * </p>
	 * 
	 * @param list
	 * @param defaultVallue
	 * @return
	 */
	public static <T extends Object> T getFirst(List<T> list, T defaultVallue) {
		// A null or empty list yields the default.
		return (list != null && list.size() > 0) ? list.get(0) : defaultVallue;
	}

	/**
	 * <p>
	 * Title: getMapValue
	 * </p>
	 * <p>
	 * Description:get Map value
	 * </p>
	 * 
	 * @param dataMap
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static <T extends Object> T getMapValue(Map<String, Object> dataMap, String key, T defaultValue) {
		// The default is used only when the key or the map is null. A missing key returns null.
		// The unchecked cast fails only where the caller uses the value as T.
		return (key == null || dataMap == null) ? defaultValue : (T) dataMap.get(key);
	}

	/**
	 * <p>
	 * Title: getRandom
	 * </p>
	 * <p>
	 * Description: get random special float number
	 * </p>
	 * 
	 * @param intCount
	 * @param decimalCount
	 * @return
	 */
	public static Double getRandom(int intCount, int decimalCount) {
		// Math.random() is in [0,1), so the integer part has at most intCount digits. The decimals
		// are cut from the string form, which truncates instead of rounding. For example, with
		// intCount 2 and decimalCount 1, 0.12345 becomes 12.345 and then 12.3.
		Double d = Math.random();
		if (intCount > 0) {
			d = d * Math.pow(10, intCount);
		}
		String dStr = Double.toString(d);
		// BigDecimal reads the E form too and pads missing decimals with zeros
		if (decimalCount >= 0)
			d = new BigDecimal(dStr).setScale(decimalCount, RoundingMode.DOWN).doubleValue();
		return d;
	}

	/**
	 * <p>
	 * Title: getLocalIp
	 * </p>
	 * <p>
	 * Description: get the local ip adress
	 * </p>
	 * 
	 * @return
	 * @throws IOException
	 */
	public static String getLocalIp() throws IOException {
		InetAddress address = InetAddress.getLocalHost();
		return address.getHostAddress();
	}

	/**
	 * <p>
	 * Title: getPublicIp
	 * </p>
	 * <p>
	 * Description: get the public ip address
	 * </p>
	 * 
	 * @return
	 * @throws IOException
	 */
	public static String getPublicIp() throws IOException {
		URL url = new URL("http://1212.ip138.com/ip2city.asp");
		URLConnection connection = url.openConnection();
		InputStream input = connection.getInputStream();
		InputStreamReader isr = new InputStreamReader(input, "GB2312");
		BufferedReader bReader = new BufferedReader(isr);
		String line = "";
		StringBuffer webContent = new StringBuffer();
		while ((line = bReader.readLine()) != null) {
			webContent.append(line);
		}
		// the address is enclosed in square brackets
		int start = webContent.indexOf("[") + 1;
		int end = webContent.indexOf("]");
		if (input != null)
			input.close();
		// If the response has no ']', end is -1 and substring throws
		// StringIndexOutOfBoundsException.
		return webContent.substring(start, end);
	}

	/**
	 * <p>
	 * Title: getBytesFromBytes
	 * </p>
	 * <p>
	 * Description: get sub bytes
	 * </p>
	 * 
	 * @param bytes
	 * @param begin
	 * @param len
	 * @return
	 */
	public static byte[] getBytesFromBytes(byte[] bytes, int begin, int len) {
		// This method does no clamping. A range outside the array throws
		// ArrayIndexOutOfBoundsException, whereas subBytes clamps the range.
		byte[] bs = new byte[len];
		for (int i = begin; i < begin + len; i++) {
			bs[i - begin] = bytes[i];
		}
		return bs;
	}

	/**
	 * <p>
	 * Title: getLineSeparator
	 * </p>
	 * <p>
	 * Description: get the separator by the system
	 * </p>
	 * 
	 * @return
	 */
	public static String getLineSeparator() {
		// The system properties act only as defaults, and getProperty falls back to them.
		Properties props = new Properties(System.getProperties());
		return props.getProperty("line.separator");
	}

	/**
	 * <p>
	 * Title: IsBytesContain
	 * </p>
	 * <p>
	 * Description: is byte2 array contain in the byte1
	 * </p>
	 * 
	 * @param bytes
	 * @param bytes2
	 * @return
	 */
	public int IsBytesContain(byte[] bytes, byte[] bytes2) {
		// This returns the first index at which bytes2 occurs in bytes, for example 2 for {3,4} in
		// {1,2,3,4}. It returns -1 when either array is null, when bytes2 is empty, or when there
		// is no match.
		int result = -1;
		boolean flag = false;
		if (bytes != null && bytes2 != null) {
			int len = bytes.length;
			int len2 = bytes2.length;
			for (int i = 0; i < len; i++) {
				// Once the remaining tail is shorter than bytes2, no match is possible.
				if (i + len2 > len)
					return result;
				for (int j = 0; j < len2; j++) {
					if (bytes[i + j] == bytes2[j]) {
						flag = true;
						continue;
					}
					flag = false;
					break;
				}
				if (flag) {
					result = i;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * <p>
	 * Title: bytesPlusBytes
	 * </p>
	 * <p>
	 * Description: add two byte array, and then return it
	 * </p>
	 * 
	 * @param byte1
	 * @param byte2
	 * @return
	 */
	public static byte[] bytesPlusBytes(byte[] byte1, byte[] byte2) {
		byte[] result;
		// When one side is null or empty, the other array itself is returned without being copied.
		// If byte1 is empty and byte2 is null, the result is null.
		if (byte1 == null || byte1.length == 0) {
			result = byte2;
		} else if (byte2 == null || byte2.length == 0) {
			result = byte1;
		} else {
			int len1 = byte1.length;
			int len = len1 + byte2.length;
			result = new byte[len];
			int i;
			for (i = 0; i < len1; i++) {
				result[i] = byte1[i];
			}
			for (; i < len; i++) {
				result[i] = byte2[i - len1];
			}
		}
		return result;
	}

	/**
	 * <p>
	 * Title: subBytes
	 * </p>
	 * <p>
	 * Description: represent substring of the bytes array, from index begin and
	 * length
	 * </p>
	 * 
	 * @param bytes
	 * @param index
	 * @param length
	 * @return byte[]
	 */
	public static byte[] subBytes(byte[] bytes, int index, int length) {
		byte[] result;
		if (bytes == null) {
			result = null;
		} else {
			// A negative index becomes 0, but length is still counted from that 0. With length 5,
			// index -2 and length 3 give bytes 0 to 2. Index 3 and length 10 give 2 bytes.
			if (index < 0)
				index = 0;
			int stop = index + length;
			if (stop > bytes.length)
				stop = bytes.length;
			// an index past the end or a negative length gives an empty array
			if (stop < index)
				stop = index;
			result = new byte[stop - index];
			for (int i = index; i < stop; i++) {
				result[i - index] = bytes[i];
			}
		}
		return result;
	}

	/**
	 * <p>
	 * Title: printfBytes
	 * </p>
	 * <p>
	 * Description: print a byte array
	 * </p>
	 * 
	 * @param bytes
	 */
	public static void printfBytes(byte[] bytes) {
		// Each byte is cast to a char and not decoded with a charset. A negative byte becomes a
		// char in U+FF80 to U+FFFF.
		for (int i = 0; i < bytes.length; i++)
			System.out.print((char) bytes[i]);
		System.out.println();
	}

	/**
	 * <p>
	 * Title: intToBinaryString
	 * </p>
	 * <p>
	 * Description: convert int to 8 length binary string
	 * </p>
	 * 
	 * @param value
	 * @return
	 */
	public static String intToBinaryString(int value) {
		// Only the low 8 bits are written, most significant first. 5 gives 00000101, and 300 gives
		// 00101100.
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			result.insert(0, value & 1);
			value >>= 1;
		}
		return result.toString();
	}

	/**
	 * <p>
	 * Title: getFloatFromObject
	 * </p>
	 * <p>
	 * Description: translate Object to float
	 * </p>
	 * 
	 * @param value
	 * @return
	 */
	public static float getFloatFromObject(Object value) {
		// Null and unsupported types, Long among them, give 0. An unparsable String throws
		// NumberFormatException.
		float result = 0;
		if (value instanceof Integer)
			result = new Float((Integer) value);
		else if (value instanceof Double) {
			result = new Float((Double) value);
		} else if (value instanceof String) {
			result = Float.parseFloat((String) value);
		} else if (value instanceof Float) {
			result = (Float) value;
		}
		return result;
	}

	/**
	 * <p>
	 * Title: getIntFromObject
	 * </p>
	 * <p>
	 * Description: translate Object to int
	 * </p>
	 * 
	 * @param value
	 * @return
	 */
	public static int getIntFromObject(Object value) {
		// Only Integer and String are converted, and everything else gives 0.
		int result = 0;
		if (value instanceof Integer)
			result = (int) value;
		else if (value instanceof String)
			result = Integer.parseInt((String) value);
		return result;
	}

	/**
	 * <p>
	 * Title: runCmd
	 * </p>
	 * <p>
	 * Description: execute the commend
	 * </p>
	 * 
	 * @param cmd
	 * @return
	 * @throws IOException
	 */
	public static Process runCmd(String cmd) throws IOException {
		Process process = null;
		if (cmd != null)
			process = Runtime.getRuntime().exec("cmd.exe /c " + cmd);
		return process;
	}

	/**
	 * <p>
	 * Title: getFloatRandom
	 * </p>
	 * <p>
	 * Description: get a random float by base value and limit range
	 * </p>
	 * 
	 * @param baseValue
	 *            base
	 * @param limitRandom
	 *            limit
	 * @param probability
	 *            probability is how many time will admit the value
	 * @return float
	 */
	public static float getFloatRandom(float baseValue, float limitRandom, double probability) {
		float result = baseValue;
		// A zero base value is never randomized.
		if (result != 0) {
			Random random = new Random();
			// The value is changed with a chance of about probability, which should lie in [0,1].
			if (Math.random() > 1 - probability) {
				// The offset lies in [-0.5,0.5), and % keeps its size below limitRandom. The
				// result is truncated toward zero to 2 decimals. For example, base 10, nextFloat
				// 0.8 and limit 0.2 give 0.3 % 0.2, about 0.1, which yields 10.1.
				result = (int) ((baseValue + ((random.nextFloat() - 0.5f) % limitRandom)) * 100) / (float) 100;
			}
		}
		return result;
	}

	/**
	 * <p>
	 * Title: isJar
	 * </p>
	 * <p>
	 * Description: is from jar run
	 * </p>
	 * 
	 * @return boolean
	 */
	public static boolean isJar() {
		// The class resource URL uses the "jar:" scheme when the class is loaded from inside a
		// jar.
		return MyTools.class.getResource("MyTools.class").toString().startsWith("jar:");
	}
}
