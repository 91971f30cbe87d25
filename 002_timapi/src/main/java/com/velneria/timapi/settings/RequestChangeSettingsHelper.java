/*
 * Decides whether a change-settings request may run by looking only at its own-risk-2 activation
 * setting: a request without that setting passes, while a backend lacking the feature, or a
 * request asking for the activation state the terminal already has, is rejected and reported
 * through notifyChangeSettingsCompleted before false is returned.
 */
package com.velneria.timapi.settings;

import com.velneria.timapi.TimException;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Setting;

public class RequestChangeSettingsHelper {

	public static boolean checkRequestCanBeExecuted(Request_ChangeSettings request,
			Backend backend) throws TimException {
		Setting opt = SettingsListHelper.getProtocolSettingWithTimApiSettingType(
				request.getSettingsList(), SettingType.OWN_RISK2ACTIVATION);
		if (opt == null) {
			return true;
		}
		if (!backend.getFeatures().getPayment().canEp2OwnRisk2()) {
			backend.notifyChangeSettingsCompleted(new TimException(ResultCode.API_DISABLED_FEATURE));
			return false;
		} else if ((backend.getTerminalStatus().getOwnRisk2ActivationStatus() && "1".equals(opt
				.getValue())) || (!backend.getTerminalStatus().getOwnRisk2ActivationStatus() && "0"
				.equals(opt.getValue()))) {
			// Example: an active terminal with value "1", or an inactive one with value "0", means
			// no change and is refused; any other value, such as "2", passes.
			backend.notifyChangeSettingsCompleted(new TimException(
					ResultCode.API_FUNCTION_DISALLOWED));
			return false;
		} else {
			return true;
		}
	}
}
