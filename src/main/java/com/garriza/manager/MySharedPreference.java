/*
 * Stores the app's local settings in the private preferences file "register": login status, email,
 * a salted hash of the password, language flags, registration progress, book data and a
 * leaderboard id. Registration progress and book data are saved as Gson JSON strings. A
 * MySharedPreference must be constructed before any getter or setter runs. The preferences and
 * editor live in static fields, so every instance uses the ones from the most recent construction.
 * Getters fall back to 0, false, "" or null when nothing is stored, and setters write with
 * commit().
 */
package com.garriza.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.garriza.model.TestBookUpdate;
import com.garriza.model.loginmodule.Register;
import com.google.gson.Gson;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class MySharedPreference {

	/**
	 * Static: building another instance with a different Context replaces these for all existing
	 * instances.
	 */
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;
	public static String PREF_NAME = "register";
	public static String PREF_KEY_NO_OF_USER = "no_of_user";
	public static String PREF_LOGIN_STATUS = "login_status";
	public static String PREF_LOGIN_EMAIL = "login_email";
	public static String PREF_LOGIN_PASSWORD = "login_password";
	public static String PREF_LAST_ENTERED_LOGIN_EMAIL = "last_entered_login_email";
	public static String PREF_LAST_ENTERED_LOGIN_PASSWORD = "last_entered_login_password";
	public static String PREF_INCOMPLETED_SCREEN="last_screen";
	public static String PREF_BOOK_WITH_JSON="book_with_json";
	public static String LANGUAGE_COUNTER="language_counter";	
	public static String IS_LANGUAGE_ALREADY_LAUNCHED="language_launch_status";
	public static String PREF_REGISTRATION_DETAILS = "registration_progress_details";
	public static String PREF_IS_REGISTRATION_INPROCESS ="is_registration_in_progress";
	public static String PREF_LOGIN_KEY_FOR_LEADERBOARD ="login_key_device_specific";


	/**
	 * MODE_PRIVATE keeps the file readable only by this app.
	 */
	public MySharedPreference(Context context) {
		sharedPreferences = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	public void saveNoOfUser(int noOfUser) {
		if (editor != null) {
			editor.putInt(PREF_KEY_NO_OF_USER, noOfUser);
		}
		// commit() writes to disk synchronously; its boolean result is ignored.
		editor.commit();
	}

	public int getNoOfUser() {
		if (sharedPreferences != null) {
			return sharedPreferences.getInt(PREF_KEY_NO_OF_USER, 0);
		}

		return 0;
	}

	public void saveLoginStatus(boolean loginStatus) {
		if (editor != null) {
			editor.putBoolean(PREF_LOGIN_STATUS, loginStatus);
		}
		editor.commit();
	}

	public boolean getLoginStatus() {
		if (sharedPreferences != null) {
			return sharedPreferences.getBoolean(PREF_LOGIN_STATUS, false);
		}
		return false;
	}

	public void saveLoginEmail(String email) {
		// A null or empty email is not written, so the earlier value stays; commit still runs.
		if (editor != null && email != null && !email.equals("")) {
			editor.putString(PREF_LOGIN_EMAIL, email);
		}
		editor.commit();
	}

	public String getLoginEmail() {
		if (sharedPreferences != null) {
			return sharedPreferences.getString(PREF_LOGIN_EMAIL, "");
		}
		return "";
	}
	
	public void saveLoginPassword(String password) {
		if (editor != null && password != null && !password.equals("")) {
			// Only the hash is stored; if hashing fails, "" is stored instead.
			editor.putString(PREF_LOGIN_PASSWORD, hashPassword(password));
		}
		editor.commit();
	}

	/**
	 * The preferences keep only a salted PBKDF2 hash of the password, as "salt:hash" in Base64.
	 */
	private static String hashPassword(String password) {
		byte[] salt = new byte[16];
		// A fresh salt is drawn on each call, so saving the same password twice stores different
		// strings.
		new SecureRandom().nextBytes(salt);
		try {
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			// The 16-byte salt encodes to 24 Base64 chars and the 32-byte hash to 44, so the
			// stored value is 24 + 1 + 44 = 69 chars.
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			return "";
		}
	}

	/**
	 * Returns the stored hash (see saveLoginPassword), not the password.
	 */
	public String getLoginPassword() {
		if (sharedPreferences != null) {
			return sharedPreferences.getString(PREF_LOGIN_PASSWORD, "");
		}
		return "";
	}
	public void  saveLastEnteredLoginEmail(String email)
	{
		if (editor != null && email != null && !email.equals("")) {
			editor.putString(PREF_LAST_ENTERED_LOGIN_EMAIL, email);
		}
		editor.commit();
	}
	
	public String getLastEnteredLoginEmail() {
		if (sharedPreferences != null) {
			return sharedPreferences.getString(PREF_LAST_ENTERED_LOGIN_EMAIL, "");
		}
		return "";
	}
	

	public void setLanguageCounter(boolean b_counter) {

		if (editor != null) {
			editor.putBoolean(LANGUAGE_COUNTER, b_counter);
		}

		editor.commit();

	}
	
	public void setIsLanguageAlreadyLaunched(boolean b_launch) {

		if (editor != null) {
			editor.putBoolean(IS_LANGUAGE_ALREADY_LAUNCHED, b_launch);
		}

		editor.commit();

	}
	public boolean getLanguageCounter() {

		if (sharedPreferences != null) {
			return sharedPreferences.getBoolean(LANGUAGE_COUNTER, false);
		}

		return false;
	}
	
	public boolean isLanguageAlreadyLaunched() {

		if (sharedPreferences != null) {
			return sharedPreferences.getBoolean(IS_LANGUAGE_ALREADY_LAUNCHED, false);
		}

		return false;
	}
	
	public void saveRegistrationProgressDetails(Register register)
	{
		 
		// A null register writes nothing and skips the commit; the in-progress flag is kept
		// separately by setRegistrationProgressStatus.
		if(editor!=null && register!=null)
		{
		Gson gson=new Gson();
		String json = gson.toJson(register);
		editor.putString(PREF_REGISTRATION_DETAILS, json);
		editor.commit();
		}
	}
	
	public Register getRegistrationDetails()
	{
		Register register = new Register();
		if(sharedPreferences!=null)
		{
			Gson gson = new Gson();
		    // With nothing stored, json is null and Gson returns null for it, so the method then
		    // returns null. A parse failure also ends in null, and the new Register() above is
		    // always discarded.
		    String json = sharedPreferences.getString(PREF_REGISTRATION_DETAILS, null);
		    try
		    {
		    	register=gson.fromJson(json, Register.class);
		    	return register;
		    }
		    catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
		
		}
		return null;
	}
	
	public Boolean IsRegistrationInProgress()
	{
		if(sharedPreferences!=null)
		{
			return sharedPreferences.getBoolean(PREF_IS_REGISTRATION_INPROCESS,false);
		}
		else
			return false;
	}
	/**
	 * status must be non-null, because putBoolean takes a primitive and unboxing null throws.
	 */
	public void setRegistrationProgressStatus(Boolean status)
	{
		if(editor!=null)
		{
			editor.putBoolean(PREF_IS_REGISTRATION_INPROCESS, status);
			editor.commit();
		}
	}
	public void saveTestBookWithJson(TestBookUpdate bookWithJsonObject) {

		if (editor != null && bookWithJsonObject!=null) {
			Gson gson = new Gson();
			String json = gson.toJson(bookWithJsonObject);
			editor.putString(PREF_BOOK_WITH_JSON, json);
		}
		// Commits even when nothing was put, e.g. for a null argument.
		editor.commit();

	}
	
	public HashMap<Integer,String> getTestBookWithJson() {
TestBookUpdate bookWithJsonObject = new TestBookUpdate();
		if (sharedPreferences != null) {
			Gson gson = new Gson();
			String json = sharedPreferences.getString(PREF_BOOK_WITH_JSON, null);
           // A missing or empty string skips parsing and the method returns null.
           if(json!=null&&!json.equals(""))
           {
			try {
				bookWithJsonObject = gson.fromJson(json,
						TestBookUpdate.class);

				// Returns the map held by the deserialized TestBookUpdate, not the object itself.
				return bookWithJsonObject.getTestbookWithJson();

			} catch (Exception e) {
				e.printStackTrace();
			}
           }
           
		}
		return null;

	}
	public void saveLoginIdForLeaderBoard(int id) {
		if (editor != null) {
			editor.putInt(PREF_LOGIN_KEY_FOR_LEADERBOARD, id);
		}
		if(editor!=null)
		editor.commit();
	}
	
	/**
	 * 0 means no id has been saved.
	 */
	public int getLoginIdForLeaderBoard() {
		if (sharedPreferences != null) {
			return sharedPreferences.getInt(PREF_LOGIN_KEY_FOR_LEADERBOARD, 0);
		}
		return 0;
	}

}
