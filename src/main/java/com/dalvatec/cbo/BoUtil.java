package com.dalvatec.cbo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers that turn values into the text kept in BO fields and session keys. Binary data
 * is carried as Base64 text, which holds none of the ";" and "$" separators of a session key.
 */
public class BoUtil
{
	/**
	 * The string form of a field value: null gives "", a Date or Calendar gives
	 * "yyyy-MM-dd HH:mm:ss", anything else its toString().
	 */
	public static String formatString(Object value)
	{
		if (value == null)
			return "";
		if (value instanceof Calendar)
			value = ((Calendar) value).getTime();
		if (value instanceof Date)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
		return value.toString();
	}

	public static String binaryToText(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] textToBinary(String text)
	{
		return Base64.getDecoder().decode(text);
	}

	/**
	 * Java serialization of the object, as Base64 text. A failure is thrown as an internal CboError.
	 */
	public static String objectToSerializedString(Object obj)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			return binaryToText(bytes.toByteArray());
		}
		catch (Exception e)
		{
			throw new CboError(145752267, "BoUtil.objectToSerializedString", new String[] {e.toString()});
		}
	}

	public static Object serializedStringToObject(String text)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(textToBinary(text)));
			try
			{
				return in.readObject();
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			throw new CboError(145752267, "BoUtil.serializedStringToObject", new String[] {e.toString()});
		}
	}
}
