/*
 * Turns JSON from a stream or a file into one instance of the class given at construction, or into
 * a List of that class, using the shared ObjectMapper from JsonParserHelper. Each method builds a
 * streaming parser from that mapper's factory, binds it to the target type, and closes the source.
 * Parse, mapping and I/O errors are logged and the method returns null instead of throwing, so
 * callers must check for null.
 */
package com.api.network.parser;

import android.util.Log;

import com.api.utils.JsonParserHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.type.TypeFactory;

public class MOJsonParser<T>
{
	private static final String TAG = MOJsonParser.class.getSimpleName();
	/**
	 * Kept because the generic T is erased at runtime, and Jackson needs a concrete Class to bind
	 * to.
	 */
	private final Class<T> type;

	public MOJsonParser(Class<T> type)
	{
		this.type = type;
	}

	public T parseJson(InputStream mStream)
	{
		// Stays null if creating the parser or mapping throws; null is how a failure reaches the
		// caller.
		T entity = null;
		try
		{
			JsonFactory jsonFactory = JsonParserHelper.getObjectMapper().getJsonFactory();
			JsonParser jp = jsonFactory.createJsonParser(mStream);			
			entity = JsonParserHelper.getObjectMapper().readValue(jp,type);
			jp.close();
		}
		catch (JsonGenerationException e)
		{
			Log.e(TAG, e.getMessage());
		}
		catch (JsonMappingException e)
		{
			Log.e(TAG, e.getMessage());
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
		finally
		{
			try
			{
				// The finally block closes the caller's stream even when parsing failed, so the
				// stream cannot be reused after this call.
				mStream.close();
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
			}
		}
		return entity;
	}
	
	public List<T> parseJsonList(InputStream mStream)
	{
		List<T> entity = null;
		try
		{
			JsonFactory jsonFactory = JsonParserHelper.getObjectMapper().getJsonFactory();
			JsonParser jp = jsonFactory.createJsonParser(mStream);
			// The collection type pairs List with type, so each array element is bound as T rather
			// than left as a generic map.
			entity = JsonParserHelper.getObjectMapper().readValue(jp, TypeFactory.defaultInstance().constructCollectionType(List.class, type));
			jp.close();
		}
		catch (JsonGenerationException e)
		{
			Log.e(TAG, e.getMessage());
		}
		catch (JsonMappingException e)
		{
			Log.e(TAG, e.getMessage());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
		finally
		{
			try
			{
				mStream.close();
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
			}
		}
		return entity;
	}
	
	/**
	 * File variant of parseJsonList. The parser opens the file, and closing the parser, which is
	 * always done here, closes it.
	 */
	public List<T> parseJsonList(File file)
	{
		List<T> entity = null;
		JsonParser jp = null;
		try
		{
			JsonFactory jsonFactory = JsonParserHelper.getObjectMapper().getJsonFactory();
			jp = jsonFactory.createJsonParser(file);
			entity = JsonParserHelper.getObjectMapper().readValue(jp, TypeFactory.defaultInstance().constructCollectionType(List.class, type));
		}
		catch (JsonGenerationException e)
		{
			Log.e(TAG, e.getMessage());
		}
		catch (JsonMappingException e)
		{
			Log.e(TAG, e.getMessage());
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
		finally
		{
			try
			{
				// jp is still null when createJsonParser itself threw, for example because the
				// file could not be opened, so there is nothing to close.
				if (jp != null)
				{
					jp.close();
				}
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage());
			}
		}
		return entity;
	}
	
}
