/*
 * Runs at app start to record the installed version, report upgrade steps, show an optional
 * consent dialog and then check for a change log. show() reads the stored name and code, saves the
 * current ones, then hands a VersionCheckCallback to showConsent. That callback runs once consent
 * is done or skipped and compares version names with isUpdated. Version state lives in the
 * VERSION_INFORMATION preferences. The consent flag lives in localCookiePreferences.
 */
package app.changelog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.widget.Button;

import java.util.TimeZone;

public class ChangeLogLauncher
{
	private enum EuCountry
	{
		AT, BE, BG, HR, CY, CZ, DK, EE, FI, FR, DE, GR, HU, IE, IT, LV, LT, LU, MT, NL, PL, PT, RO, SK, SI, ES, SE, GB, GF, PF, TF, EL, UK, ME, IS, AL, RS, TR, MK;

		/**
		 * Compares names ignoring case, so "fr" and "FR" both match the constant FR.
		 */
		public static boolean isEuCountry(String code)
		{
			EuCountry[] paises = EuCountry.values();

			for (EuCountry c : paises)
				if (c.name().equalsIgnoreCase(code))
					return true;

			return false;
		}
	}

	/**
	 * Reads the version code from the package manager; any failure returns the given default.
	 */
	private static int getVersionCode(Activity activity, int defaultValue)
	{
		try
		{
			final PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

			return pinfo.versionCode;
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}

	private static String getVersionName(Activity activity, String defaultValue)
	{
		try
		{
			final PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

			return pinfo.versionName;
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}

	private static void notifyUpgradeSteps(Activity activity, ChangeLogListener listener, int versionCode, int formerVersionCode)
	{
		// Calls once per code from the former one up to the current one, excluding the current
		// one: upgrading from 3 to 5 gives onUpgradeStep(3, 5) and onUpgradeStep(4, 5).
		for (int i = formerVersionCode; i < versionCode; i++)
		{
			listener.onUpgradeStep(i, versionCode);
		}
	}

	/**
	 * Any exception along the way ends in listener.onDone, so the caller always gets a final
	 * callback.
	 */
	public static void show(Activity activity, ChangeLogListener listener, boolean requireUserConsent)
	{
		try
		{
			String versionName = getVersionName(activity, "1.0.0");
			// On a first run nothing is stored, so the former name equals the current one and
			// isUpdated later returns false, which shows no change log.
			String formerVersionName = getStoredVersionName(activity, versionName);
			int versionCode = getVersionCode(activity, 1);
			// In the same way, on a first run the former code equals the current code, so no
			// upgrade steps are reported.
			int formerVersionCode = getStoredVersionCode(activity, versionCode);

			// The new version is saved before any dialog opens, so the next launch treats this
			// version as already seen even if the user never closes the dialog.
			saveVersion(activity, versionName, versionCode);

			if (formerVersionCode < versionCode)
				notifyUpgradeSteps(activity, listener, versionCode, formerVersionCode);

			VersionCheckCallback callback = new VersionCheckCallback(versionName, formerVersionName, activity,
					listener);

			// The version check is deferred to the callback, so the change log can only appear
			// after the consent dialog is closed.
			showConsent(activity, requireUserConsent, callback);
		}
		catch (Exception e)
		{
			listener.onDone();
		}
	}

	private static void saveVersion(Activity activity, String versionName, int versionCode)
	{
		SharedPreferences versionPrefs = activity.getSharedPreferences("VERSION_INFORMATION",
				Context.MODE_PRIVATE);
		Editor editor = versionPrefs.edit();
		editor.putString("VersionName", versionName);
		editor.putInt("VersionCode", versionCode);
		editor.commit();
	}

	/**
	 * Shows the consent dialog only when consent is required, the user is judged European and the
	 * stored flag is still unset. Otherwise it calls the callback at once.
	 */
	private static void showConsent(Activity activity, boolean requireUserConsent, ConsentCallback callback)
	{
		boolean consentPerformed = false;

		if (requireUserConsent)
		{
			try
			{
				if (isEuropeanUser(activity))
				{
					SharedPreferences prefs = activity.getSharedPreferences("localCookiePreferences",
							Context.MODE_PRIVATE);
					// The flag is set by the consent dialog's OK and cancel listeners, so the
					// dialog appears at most until it is answered once.
					boolean isCookieConsentShown = prefs.getBoolean("isCookieConsentShown", false);

					if (!isCookieConsentShown)
					{
						// Show consent information if needed
						Dialog dialog = new Dialog(activity, StyleRes.ConsentDialogTheme);
						dialog.setContentView(LayoutRes.consent_layout);

						String link = (String) activity.getText(StringRes.consent_link_link);

						Button mais = (Button) dialog.findViewById(IdRes.consent_InfoButton);

						ConsentInfoClickListener consentInfoListener = new ConsentInfoClickListener(link,
								activity);

						mais.setOnClickListener(consentInfoListener);
						Button ok = (Button) dialog.findViewById(IdRes.consent_OkButton);
						ConsentOkClickListener consentOkListener = new ConsentOkClickListener(dialog, prefs,
								callback);
						ok.setOnClickListener(consentOkListener);
						ConsentCancelListener consentCancelListener = new ConsentCancelListener(prefs,
								callback);
						dialog.setOnCancelListener(consentCancelListener);

						dialog.show();

						// Set only after show() returns. An exception before this point leaves it
						// false, and the callback below still runs.
						consentPerformed = true;
					}
				}
			}
			catch (Exception e)
			{
			}
		}

		// When the dialog is shown, the callback is left to the dialog's listeners instead.
		if (!consentPerformed)
			callback.onComplete();
	}

	/**
	 * Tries three signals in order and returns true on the first match: SIM country, then network
	 * country, then time zone. Each check has its own try block, so a failure in one still lets
	 * the next run.
	 */
	private static boolean isEuropeanUser(Activity activity)
	{
		try
		{
			TelephonyManager tMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

			// Only two-letter values are compared; null or other lengths fall through to the next
			// check.
			final String userCountry = tMgr.getSimCountryIso();

			if (userCountry != null && userCountry.length() == 2)
			{
				if (EuCountry.isEuCountry(userCountry.toUpperCase()))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			TelephonyManager tMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

			// The network country is not consulted on CDMA phones or on devices with no phone
			// radio.
			if (tMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA
					&& tMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
			{

				final String userCountry = tMgr.getNetworkCountryIso();

				if (userCountry != null && userCountry.length() == 2)
				{
					if (EuCountry.isEuCountry(userCountry.toUpperCase()))
					{
						return true;
					}
				}
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			TimeZone curTimeZone = TimeZone.getDefault();
			// The time zone is the last fallback: "Europe/Paris" lowercases to "europe/paris",
			// which is 12 characters long and contains "euro", so it returns true.
			String timeZone = curTimeZone.getID().toLowerCase();

			if (timeZone.length() >= 10)
			{
				if (timeZone.contains("euro"))
					return true;
			}
		}
		catch (Exception e)
		{
		}

		return false;
	}

	/**
	 * The first component that differs decides, so 2.0.0 after 1.5.0 is true, 1.0.0 after 0.9.9 is
	 * true, and 1.1.5 after 1.2.0 is false.
	 */
	static boolean isUpdated(String versionName, String formerVersionName)
	{
		int[] versionCode = parseVersion(versionName);
		int[] formerVersionCode = parseVersion(formerVersionName);

		// parseVersion always returns three parts, so this compares all three, and equal versions
		// reach the final false.
		for (int i = 0; i < versionCode.length && i < formerVersionCode.length; i++)
		{
			if (formerVersionCode[i] < versionCode[i])
				return true;
			if (formerVersionCode[i] > versionCode[i])
				return false;
		}

		return false;
	}

	/**
	 * Splits on dots into three integers, starting from {1, 0, 0}. "1.5" gives {1, 5, 0} and an
	 * empty string gives {1, 0, 0}.
	 */
	private static int[] parseVersion(String versionName)
	{
		int[] result =
		{ 1, 0, 0 };
		int index = 0;
		String tempValue = "";

		for (int i = 0; i < versionName.length(); i++)
		{
			// Characters are gathered until a dot or the last character. The last character is
			// added in the branch below so that the final part gets parsed.
			if (versionName.charAt(i) != '.' && i != versionName.length() - 1)
			{
				tempValue += versionName.charAt(i);
			}
			else
			{
				try
				{
					if (i == versionName.length() - 1)
						tempValue += versionName.charAt(i);

					// A part that is not a number, or a fourth part past the array, throws here.
					// The catch still moves to the next slot, so "2.x.1" gives {2, 0, 1}.
					result[index] = Integer.parseInt(tempValue);
					index++;
					tempValue = "";
				}
				catch (Exception e)
				{
					index++;
					tempValue = "";
				}
			}
		}

		return result;
	}

	private static int getStoredVersionCode(Activity activity, int defaultValue)
	{
		SharedPreferences versionPrefs = activity.getSharedPreferences("VERSION_INFORMATION",
				Context.MODE_PRIVATE);
		// Returns the given default when nothing has been saved yet, which is how a first run is
		// recognized.
		return versionPrefs.getInt("VersionCode", defaultValue);
	}

	private static String getStoredVersionName(Activity activity, String defaultValue)
	{
		SharedPreferences versionPrefs = activity.getSharedPreferences("VERSION_INFORMATION",
				Context.MODE_PRIVATE);
		return versionPrefs.getString("VersionName", defaultValue);
	}
}
