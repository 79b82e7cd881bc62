/*
 * Static file helpers built on java.io: list a folder's names by suffix, read lines or key/value
 * pairs, write text or bytes, measure, create and delete files or folder trees, and derive folder
 * paths. Writing relies on createFileIfNotExit to make missing parent folders first. Failures come
 * back as null, false, 0 or partly filled results rather than exceptions. Each method is
 * independent and keeps no state.
 */
package com.pl.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class MyFileTool
{
	/**
	 * The filter is used only to gather matching names into fileList; the array listFiles returns
	 * is ignored. A null fix keeps every name. Returns null when dirre is null or is not a
	 * directory.
	 */
	public static String[] getSubFileNames(String dirre, final String fix)
	{
		String[] files = null;
		final ArrayList<String> fileList = new ArrayList<String>();
		if (dirre != null)
		{
			File file = new File(dirre);
			if (file.isDirectory())
			{
				file.listFiles(new FilenameFilter()
				{
					@Override
					public boolean accept(File dir, String name)
					{
						boolean result = true;
						if (fix == null || name.endsWith(fix))
						{
							fileList.add(name);
						} else
						{
							result = false;
						}
						return result;
					}
				});
				files = fileList.toArray(new String[fileList.size()]);
			}
		}

		return files;
	}

	/**
	 * On a read error the lines read so far are returned; if the file cannot be opened the list is
	 * empty.
	 */
	public static List<String> readLineOfFile(String filePath)
	{
		List<String> lineList = new ArrayList<String>();
		String lineStr;
		// try-with-resources closes the reader on an I/O error too
		try (BufferedReader reader = new BufferedReader(new FileReader(filePath)))
		{
			while (true)
			{
				lineStr = reader.readLine();
				if (lineStr == null)
				{
					break;
				}
				lineList.add(lineStr);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return lineList;
	}

	/**
	 * Lines starting with annotation are skipped, and a line is kept only if the delimiter occurs
	 * and is not its last character. Delimit is matched literally by indexOf but as a regex by
	 * split. With "=", "a=b" gives a->b, "a=b=c" gives a->b, and "a=" is dropped. A later
	 * duplicate key replaces the earlier value.
	 */
	public static Map<String, String> readFile(String filePath,
			String annotation, String Delimit)
	{
		Map<String, String> keyValueMap = new HashMap<String, String>();
		String lineStr;
		try (BufferedReader reader = new BufferedReader(new FileReader(filePath)))
		{
			while (true)
			{
				lineStr = reader.readLine();
				if (lineStr == null)
				{
					break;
				}
				if (!lineStr.startsWith(annotation))
				{
					int index = lineStr.indexOf(Delimit);
					if (index != -1 && index != lineStr.length() - 1)
					{
						keyValueMap.put(lineStr.split(Delimit)[0], lineStr.split(Delimit)[1]);
					}
					
				}

			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return keyValueMap;
	}

	public static boolean writeFile(String filePath, String info, boolean append)
	{
		// The text is turned into bytes with the platform's default charset.
		return writeFile(filePath, info.getBytes(), append);
	}
	public static boolean writeFile(String filePath, byte[] info, boolean append)
	{
		// Any I/O failure is swallowed and shows only as a false result.
		boolean success = false;
		File file = new File(filePath);
		try
		{
			// Run for its side effect of making missing parent folders; its result is false when
			// the file already exists, so it is not checked.
			createFileIfNotExit(filePath);
			try (FileOutputStream fos = new FileOutputStream(file, append))
			{
				fos.write(info);
			}
			success = true;
		} catch (FileNotFoundException e)
		{
		} catch (IOException e)
		{
		}
		return success;
	}

	public static long getFileSize(String path)
	{
		File file = new File(path);
		// File.length gives 0 for a path that does not exist.
		return file.length();
	}

	/**
	 * Sums file lengths recursively through every subfolder; a missing file gives 0.
	 */
	public static long getFileSize(File file)
	{
		long size = 0;
		if (file.exists())
		{
			if (file.isDirectory())
			{
				File[] fileList = file.listFiles();
				for (File fi : fileList)
				{
					size += getFileSize(fi);
				}
			} else
			{
				size = file.length();
			}

		}
		return size;
	}

	public static boolean isFileExist(String filePath)
	{
		boolean successed = false;
		File file = new File(filePath);
		successed = file.exists();
		return successed;
	}

	/**
	 * Returns false for a null or already existing path. A path ending in the separator is made as
	 * a folder tree; otherwise the parent folders are made first and then an empty file.
	 */
	public static boolean createFileIfNotExit(String filePath)
	{
		boolean successed = true;
		if (filePath == null || new File(filePath).exists())
		{
			successed = false;
		} else
		{
			if (filePath.endsWith(File.separator))
			{
				new File(filePath).mkdirs();
			} else
			{
				if (filePath.indexOf(File.separator) != -1)
				{
					String pathName = filePath.substring(0, filePath.lastIndexOf(File.separator) + 1);
					new File(pathName).mkdirs();
				}
				try
				{
					new File(filePath).createNewFile();
				} catch (IOException e)
				{
					successed = false;
				}
			}
		}
		return successed;
	}

	public static String getFileSeparator()
	{
		// System properties serve as defaults, so the lookup falls through to the real
		// file.separator.
		Properties prop = new Properties(System.getProperties());
		return prop.getProperty("file.separator");
	}

	/**
	 * Keeps everything up to and including the last separator: "/a/b.txt" gives "/a/". A path with
	 * no separator gives null.
	 */
	public static String getFolderFromFile(String filePath)
	{
		String folderName = null;
		if (filePath != null)
		{
			int index = filePath.lastIndexOf(getFileSeparator());
			if (index != -1)
			{
				folderName = filePath.substring(0, index + 1);
			}
		}

		return folderName;
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty folder. The result
	 * reflects only the deletion of the top path.
	 */
	public static boolean deleteFile(String filePath)
	{
		if (filePath == null)
		{
			return false;
		}
		boolean successed = false;
		File file = new File(filePath);
		if (file.exists())
		{
			if (file.isDirectory())
			{
				File[] fileList = file.listFiles();
				for (File fi : fileList)
				{
					deleteFile(fi.getAbsolutePath());
				}
			}
			successed = file.delete();
		}
		return successed;
	}

	/**
	 * Runs the Windows "dir /tc" command, skips five header lines and joins the first two tokens
	 * of the sixth line, the date and time, with no space between them. Any failure, including a
	 * different output layout, gives null.
	 */
	public static String getFileCreateDate(File file)
	{
		String date = null;
		try
		{
			Process ls_proc = Runtime.getRuntime().exec("cmd.exe /c dir "
					+ file.getAbsolutePath() + " /tc");
			BufferedReader br = new BufferedReader(new InputStreamReader(
					ls_proc.getInputStream()));

			for (int i = 0; i < 5; i++)
			{
				br.readLine();
			}

			String stuff = br.readLine();
			StringTokenizer st = new StringTokenizer(stuff);
			String dateC = st.nextToken();
			String time = st.nextToken();
			date = dateC.concat(time);

			br.close();
		}
		catch (Exception e)
		{
			date = null;
		}

		return date;
	}

	/**
	 * Returns the class path up to and including its last separator, or null when it has none.
	 */
	public static String getJarPath()
	{
		String jarPath = System.getProperty("java.class.path");
		jarPath = getFolderFromFile(jarPath);
		return jarPath;
	}
}
