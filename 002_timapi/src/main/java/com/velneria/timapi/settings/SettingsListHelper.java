package com.velneria.timapi.settings;

import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.protocol.sixml.Setting;
import com.velneria.timapi.protocol.sixml.SettingsList;

/**
 * Lookups in a SIXml settings list by API setting type.
 */
public class SettingsListHelper {

	private SettingsListHelper() {
	}

	/**
	 * Returns the first setting of the list whose type maps to the given API setting type, or null
	 * if there is none.
	 */
	public static Setting getProtocolSettingWithTimApiSettingType(SettingsList settingsList, SettingType settingType) {
		for (Setting setting : settingsList.getSetting()) {
			if (com.velneria.timapi.protocol.constants.sixml.SettingType.convertIfValid(setting.getSettingType()) == settingType) {
				return setting;
			}
		}
		return null;
	}
}
