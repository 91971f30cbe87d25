/*
 * Maps a ResultCode and a language code to a message text read from the bundled errorMessages.csv.
 * The first lookup loads the table into a map from each code to its texts per language, holding
 * the class lock while it does. The first language column is also stored under the default key,
 * and lookups fall back to that text when the requested language is missing.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.ResultCode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorMessages
{
	public static final String DEFAULT_LANGUAGE = "default";

	private ErrorMessages() {}

	public static String getErrorMessage(ResultCode code, Terminal terminal)
	{
		if (terminal.getConfigData() == null)
			return getErrorMessage(code, "");
		return getErrorMessage(code, terminal.getConfigData().getLanguage());
	}

	public static synchronized String getErrorMessage(ResultCode code, String lang)
	{
		// synchronized makes the first callers wait, so the map is loaded once and never read half
		// filled.
		if (messageMap == null)
		{
			loadMessageMap();
		}

		// loadMessageMap puts a map for every ResultCode before it reads the file, so this branch
		// is reached only for a null code.
		if (!messageMap.containsKey(code))
		{
			return "ErrorCode " + code;
		}

		Map<String, String> languageMap = messageMap.get(code);
		if (languageMap.containsKey(lang))
		{
			return languageMap.get(lang);
		}
		else
		{
			// A code with no CSV row has an empty map, so this returns null. A row that lacks the
			// requested language gives its first language column instead.
			return languageMap.get(DEFAULT_LANGUAGE);
		}
	}

	private static void loadMessageMap()
	{
		messageMap = new HashMap<>();

		InputStream inputStream = ErrorMessages.class.getResourceAsStream("/res/errorMessages.csv");
		// Each match starts at the line start or right after a comma, so empty cells are matched
		// as empty values.
		Pattern pattern = Pattern.compile("(?<=^|,)(\"(\\\\\"|[^\"])*\"|[^,]*)"); // Matches anything between quotes or any string without comma, including empty
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

		Matcher matcher = null;
		String line = null;
		List<String> fields = null;

		Map<String, ResultCode> nameToCode = new HashMap<>();

		for (ResultCode res : ResultCode.values())
		{
			Map<String, String> localeMap = new HashMap<>();
			messageMap.put(res, localeMap);

			StringBuilder temp = new StringBuilder();
			// Turns the constant name into camelCase, so FOO_BAR_BAZ becomes fooBarBaz. The ID
			// column must use this form.
			for (int i = 0; i < res.name().split("_").length; i++)
			{
				if (i == 0)
				{
					temp.append(res.name().split("_")[0].toLowerCase());
				}
				else
				{
					temp.append(res.name().split("_")[i].substring(0, 1).toUpperCase()).append(res.name().split("_")[i].substring(1).toLowerCase());
				}
			}

			nameToCode.put(temp.toString(), res);
		}

		try
		{
			line = reader.readLine();

			while (line != null)
			{
				if (line.isEmpty())
				{
					line = reader.readLine();
					continue;
				}

				matcher = pattern.matcher(line);

				// The first non-empty line is the header. After its two skipped columns, each
				// remaining cell names a language, in column order.
				if (fields == null)
				{
					fields = new ArrayList<>();
					matcher.find(); // skip first column
					matcher.find(); // skip second column

					while (matcher.find())
					{
						fields.add(convertField(matcher.group()));
					}
				}
				else
				{
					matcher.find(); // skip first column
					matcher.find(); // second column holds the ID
					// An ID with no matching constant gives a null map. The exception thrown below
					// is caught by the outer catch, so loading stops at that row and the rows read
					// earlier stay loaded.
					Map<String, String> localeMap = messageMap.get(nameToCode.get(convertField(matcher.group())));

					if (localeMap == null)
					{
						throw new IllegalArgumentException("errorMessages.csv contains invalid ID '" + convertField(matcher.group()) + "'");
					}

					boolean defaultMsgFound = false;

					for (String field : fields)
					{
						matcher.find();

						// The first language column also serves as default message
						if (!defaultMsgFound)
						{
							defaultMsgFound = true;
							localeMap.put(DEFAULT_LANGUAGE, convertField(matcher.group()));
						}

						localeMap.put(field, convertField(matcher.group()));
					}
				}

				line = reader.readLine();
			}
		}
		catch (Exception ex)
		{
			// A failure is only printed. The map keeps what was loaded and is not reloaded, since
			// messageMap is no longer null.
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	private static String convertField(String field)
	{
		// Unquoted values and fields shorter than two characters come back unchanged. A quoted
		// field loses its outer quotes and has escaped quotes restored, so "x,y" becomes x,y.
		if (field.length() < 2) return field;

		if (field.charAt(0) != '"') return field;

		return field.substring(1, field.length() - 1).replace("\\\"", "\"");
	}

	private static Map<ResultCode, Map<String, String>> messageMap = null;
}
