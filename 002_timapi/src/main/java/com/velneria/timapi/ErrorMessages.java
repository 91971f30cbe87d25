package com.velneria.timapi;

import com.velneria.timapi.constants.ResultCode;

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
 * Use this convenience class in order to present simple error messages to an operator based on a result code returned
 * by TIM.
 */
public class ErrorMessages {
  private ErrorMessages() {
  }

  /**
   * Key of the fallback message used when no message exists for the requested language.
   */
  public static final String DEFAULT_LANGUAGE = "default";

  /**
   * Filled on first lookup and kept for the life of the class, even if loading stopped early.
   */
  private static volatile Map<ResultCode, Map<String, String>> messageMap = null;

  /**
   * Return a human readable, localized message for a TIM result code. The language is inferred from
   * {@link Terminal#getConfigData()}.
   * @param resultCode result code from TIM request
   * @param terminal the terminal instance
   * @return the actual error message that can be presented to an operator by mapping an error code to a human readable
   * text
   */
  public static String getErrorMessage(ResultCode resultCode, Terminal terminal) {
    // terminal must not be null. Without config data the empty language is used, which ends in the
    // default message.
    if (terminal.getConfigData() == null) {
      return getErrorMessage(resultCode, "");
    }
    return getErrorMessage(resultCode, terminal.getConfigData().getLanguage());
  }

  /**
   * Return a human readable, localized message for a TIM result code. The language is inferred from
   * {@link Terminal#getConfigData()}.
   * @param resultCode result code from TIM request
   * @param terminal the terminal instance
   * @return same as {@link #getErrorMessage(ResultCode, Terminal)}, but returns null if no message can be found
   */
  public static String getErrorMessageOrNull(ResultCode resultCode, Terminal terminal) {
    if (terminal.getConfigData() == null) {
      return getErrorMessageOrNull(resultCode, "");
    }
    return getErrorMessageOrNull(resultCode, terminal.getConfigData().getLanguage());
  }

  /**
   * Return a human readable, localized message for a TIM result code.
   *
   * If a message for the requested language is not available, a default message of unspecified language will be
   * returned. If no message exists at all, the result code itself is returned as text.
   * @param resultCode result code from TIM request
   * @param language the user language
   * @return same as {@link #getErrorMessage(ResultCode, Terminal)}
   */
  public static String getErrorMessage(ResultCode resultCode, String language) {
    String msg = getErrorMessageOrNull(resultCode, language);
    if (msg == null) {
      return resultCode.toString();
    } else {
      return msg;
    }
  }

  /**
   * Return a human readable, localized message for a TIM result code.
   * @param resultCode result code from TIM request
   * @param language the user language
   * @return same as {@link #getErrorMessage(ResultCode, String)}, but returns null if no message can be found
   */
  public static String getErrorMessageOrNull(ResultCode resultCode, String language) {
    if (messageMap == null) {
      loadMessageMap();
    }
    Map<String, String> languageToMessageMap = messageMap.get(resultCode);
    if (languageToMessageMap == null) {
      return null;
    }
    // A null language throws NullPointerException. Bare "de" and "fr" are mapped to the Swiss
    // variants, so "DE" looks up "de-ch".
    String searchLanguage = language.toLowerCase();
    if (searchLanguage.equals("de")) {
      searchLanguage = "de-ch";
    } else if (searchLanguage.equals("fr")) {
      searchLanguage = "fr-ch";
    }
    String ret = languageToMessageMap.get(searchLanguage);
    // An empty message counts as missing and falls back to the default one.
    if (ret != null && !ret.isEmpty()) {
      return ret;
    }
    ret = languageToMessageMap.get(DEFAULT_LANGUAGE);
    if (ret != null && !ret.isEmpty()) {
      return ret;
    }
    return null;
  }

  private static void loadMessageMap() {
    Map<ResultCode, Map<String, String>> map = new HashMap<>();
    InputStream is = ErrorMessages.class.getResourceAsStream("/resources/errorMessages.csv");
    // Matches either a quoted field that may hold escaped quotes, or a run of non-comma
    // characters, starting at the line start or right after a comma. An empty unquoted field
    // matches as an empty value, so the positions stay aligned.
    Pattern p = Pattern.compile("(?<=^|,)(?:\"(\\\\\"|[^\"])*\"|[^,]*)");
    BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
    Map<Integer, ResultCode> intToMessage = new HashMap<>();
    List<String> languageCodes = null;
    // Every result code starts with an empty map, and the numeric protocol code is mapped back to
    // the enum for reading the rows.
    for (ResultCode code : ResultCode.values()) {
      map.put(code, new HashMap<String, String>());
      intToMessage.put(com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(code), code);
    }
    try {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        if (line.isEmpty()) {
          continue;
        }
        Matcher m = p.matcher(line);
        // Header line: skip the first 3 fields, the remaining ones are language codes
        if (languageCodes == null) {
          languageCodes = new ArrayList<>();
          m.find();
          m.find();
          m.find();
          while (m.find()) {
            languageCodes.add(convertField(m.group()).toLowerCase());
          }
        } else {
          // Second field holds the numeric result code
          m.find();
          m.find();
          // A number with no known result code gives a null map, and the row is then skipped.
          Map<String, String> languageToMessage = map.get(intToMessage.get(Integer.parseInt(convertField(m.group()))));
          // Skips the third field, as in the header.
          m.find();
          if (languageToMessage != null) {
            boolean first = true;
            for (String languageCode : languageCodes) {
              // A row with fewer cells than the header leaves the missing languages out.
              if (!m.find()) {
                break;
              }
              // The first language column also becomes the fallback message for that code.
              if (first) {
                languageToMessage.put(DEFAULT_LANGUAGE, convertField(m.group()));
                first = false;
              }
              languageToMessage.put(languageCode, convertField(m.group()));
            }
          }
        }
      }
    } catch (Exception e) {
      // Any error stops parsing; rows read before it stay in the map, and loading is not tried
      // again.
      e.printStackTrace();
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (Exception e) {
      }
    }
    messageMap = map;
  }

  /**
   * Removes the outer quotes and turns \" into ", so "say \"hi\"" becomes say "hi". Unquoted
   * fields and fields shorter than 2 characters are returned unchanged.
   */
  private static String convertField(String field) {
    if (field.length() < 2) {
      return field;
    } else if (field.charAt(0) != '\"') {
      return field;
    } else {
      return field.substring(1, (field.length() - 1)).replace("\\\"", "\"");
    }
  }
}
