package com.velneria.timapi.internal;

import com.velneria.timapi.Terminal;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Translation table loaded from a CSV resource. Lookups go by key, then by lowercase language tag.
 */
public class InternalTranslations {

    public static final String DEFAULT_LANGUAGE = "default";

	private InternalTranslations() {
    }

    public static String getString(String key, Terminal terminal) {
        if (terminal.getConfigData() == null) {
            return getString(key, "");
        } else {
            return getString(key, terminal.getConfigData().getLanguage());
        }
    }

	public static String getString(String key, String language) {

		// The table loads once, on first use. loadStringMap sets the map before reading, so after a
		// failed read it stays non-null and is never reloaded.
		synchronized (InternalTranslations.class) {
			if (stringMap == null) {
				loadStringMap();
			}
		}

		if (stringMap.containsKey(key) == false) {
			return "";
		}

		Map<String, String> mapTranslations = stringMap.get(key);

		String lang = language.toLowerCase();
		String foundString = internalGetString(mapTranslations, lang);
        // An empty translation counts as missing, so the lookup falls through to the next step.
        if (!foundString.isEmpty()) {
            return foundString;
        }

        // Only a tag with exactly one hyphen is cut down. "de-ch" then tries "de", but
        // "zh-hant-tw" goes straight to the default.
        String[] splittedLang = lang.split("-");
        if (splittedLang.length == 2) {
            foundString = internalGetString(mapTranslations, splittedLang[0]);
            if (!foundString.isEmpty()) {
                return foundString;
            }
        }

        return mapTranslations.get(DEFAULT_LANGUAGE); // Returns null if a value is not available.
    }

	private static String internalGetString(Map<String, String> mapTranslations, String lang) {
        return mapTranslations.containsKey(lang) ? mapTranslations.get(lang) : "";
    }

    private static void loadStringMap() {
    	stringMap = new HashMap<String, Map<String, String>>();
    	
    	InputStream inputStream = InternalTranslations.class.getResourceAsStream("/resources/translations.csv");

		// Pattern to get either fields in quotes, or unquoted.
		// Quotes inside quoted fields must be escaped with a backslash.

		Pattern pattern = Pattern.compile("(?<=^|,)(?:\"(\\\\\"|[^\"])*\"|[^,]*)");

		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
		String line = "";
        List<String> languages = null;

		try {

            line = br.readLine();

            while (line != null) {

                if (line.isEmpty()) {
                	line = br.readLine();
                	continue;
                }

                // An empty unquoted cell matches as an empty field, so ",," keeps later cells in
                // their columns.
                Matcher m = pattern.matcher(line);
                if (languages == null) {
                    languages = new ArrayList<>();

                    // Skip the first two header columns, the remaining ones are the languages
                    m.find();
                    m.find();

                    while (m.find()) {
                        // Names are lowercased here and the requested language is lowercased too,
                        // so matching ignores case.
                        languages.add(convertField(m.group()).toLowerCase());
                    }
                } else {
                    // Skip the first column, the second one holds the key
                    m.find();
                    m.find();

                    Map<String, String> item = new HashMap<>();
                    // A key that appears again replaces the earlier row.
                    stringMap.put(convertField(m.group()), item);

                    boolean first = true;
                    for (String language : languages) {
                        // If a row has fewer cells than the header, the missing languages are
                        // left out of that row.
                        if (!m.find()) {
                            break;
                        }
                        if (first) {
                            // The first language column is also stored as the default used by the
                            // final fallback.
                            item.put(InternalTranslations.DEFAULT_LANGUAGE, convertField(m.group()));
                            first = false;
                        }
                        item.put(language, convertField(m.group()));
                    }
                }

                line = br.readLine();
            }

		} catch (Exception e) {
			e.printStackTrace();
		} finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				} catch (Exception ignored)
				{
				}
			}
		}
    }

	/**
	 * Strips the surrounding quotes and unescapes \" inside them: "a \"b\"" becomes a "b".
	 * Unquoted fields, spaces included, are returned unchanged.
	 */
	private static String convertField(String g)
	{
		if (g.length() < 2) {
			return g;
		}
		if (g.charAt(0) != '"') {
			return g;
		}
		return g.substring(1, g.length()-1).replace("\\\"", "\"");
	}

	private static Map<String, Map<String, String>> stringMap = null;
}
