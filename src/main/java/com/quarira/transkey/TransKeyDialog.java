/*
 * Collects a secret through an on-screen keypad inside a dialog, encrypting each keystroke into
 * its own 16-byte block and showing only images or empty views in the input row. A caller first
 * calls init(intent), which copies the intent extras into a KeypadSettings object and picks the
 * cipher key; it then calls one of the showKeypad methods, which fixes the keypad type and width
 * and calls show(). onCreate inflates the layout and finds the views, and onStart builds a
 * KeypadViewDialog through openKeypad. Key presses come back through onKey, which deletes,
 * switches keypads, finishes, cancels or stores a character. Results go to the listener as an
 * Intent filled by putResultExtras, and settings.cipherData, dataLength and dummyData always
 * change together.
 */
package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarira.transkey.util.LogUtil;
import com.quarira.transkey.util.RandomSource;
import com.quarira.transkey.kdf.KeyDeriver;
import com.quarira.transkey.crypto.RsaPayloadEncrypter;
import com.quarira.transkey.crypto.CipherProvider;
import com.quarira.transkey.mac.HmacUtil;
import com.quarira.transkey.text.StringDecoder;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Receives keypad presses through onKey, because openKeypad registers this object on every
 * KeypadViewDialog it builds, and receives clear-button clicks through onClick.
 */
public class TransKeyDialog extends Dialog implements View.OnClickListener, IKeypadActionListener {
	
	/**
	 * Created only by loadSound, which runs only when settings.playSound is set; playKeySound
	 * checks the same flag before it touches this pool.
	 */
	private SoundPool soundPool;
	/**
	 * Stays 0 when the sound resource cannot be found, and playKeySound skips playback in that
	 * case.
	 */
	private int soundId;
	private Context context;
	private EditText editText;
	/**
	 * Receives done() when input completes and cancel() when it is cancelled or the license check
	 * fails; several paths call it without a null check.
	 */
	ITransKeyActionListener transKeyListener;
	ITransKeyCallbackListener callbackListener;
	/**
	 * Gets input(0) when a character is stored, input(1) on delete and input(2) when the clear
	 * button empties the field.
	 */
	ITransKeyActionListenerEx transKeyListenerEx;
	
	private static final String logTag = "TransKeyCtrl"; 
	/**
	 * Holds one child view per typed character, in order. While showCursor is set it also holds a
	 * two-view cursor pair, so code that needs the last character view removes the cursor first.
	 */
	private LinearLayout passwordLayout;
	/**
	 * Replaced by a fresh instance on every openKeypad call; its keypadType field is the keypad
	 * currently on screen and is written into each encrypted block.
	 */
	private KeypadViewDialog keypadDialog;
	private FrameLayout keypadContainer;
	
	private HorizontalScrollView scrollView;
	private TransKeyCipher cipher;
	DialogListener dialogListener;
	private final String simpleName = this.getClass().getSimpleName();
	private float density;
	/**
	 * Name of the drawable used for a masked character, for the cursor placeholder and for every
	 * character in input type 3.
	 */
	static String passwordImageName = "transkey_input_password"; 
	/**
	 * Lookup is by position: restoreChars uses index 0 for lower case, 1 for upper case, 2 for
	 * digits and some symbols, and 3 for the remaining symbols.
	 */
	static String[] charResPrefixes = { CipherProvider.decode(""), 
			StringDecoder.decode(""), 
			CipherProvider.decode(""), 
			StringDecoder.decode(""), 
			CipherProvider.decode("") 
		};
	protected static String dummyString = "";
	private final String emptyValue = "";
	private Handler handler = new Handler();
	/**
	 * Posted by addCharView and addImageKey after hideDelaySeconds, so the most recent character
	 * is masked once the delay passes without another key press.
	 */
	private Runnable hideCharRunnable = new Runnable() {
		@Override
		public void run() {
			refreshLastChar();
		}
	};
	/**
	 * Shift latch used when settings.useShiftOption is set: true keeps the shifted keypad after a
	 * character, and false makes handleCharKey drop back to the unshifted keypad after one
	 * character.
	 */
	boolean shifted = false;
	private float charTextSize;
	String pendingText = null;
	String pendingCode = null;
	String pendingLabel = null;
	private KeypadSettings settings = null;
	/**
	 * Set only by showKeypad; onCreate reads it to choose the layout and onStart passes it to
	 * openKeypad, so showKeypad has to run before the dialog is created.
	 */
	int keypadType;
	int inputMode = 0;
	int keypadMargin = 0;
	
	Toast toast = null;
	ImageButton clearButton = null;
	boolean clearButtonEnabled = true; 
	boolean preventCapture = false;
	/**
	 * Delay in seconds, read from the intent with a default of 2 and multiplied by 1000 when
	 * posted to the handler.
	 */
	int hideDelaySeconds = 2;
	boolean reArrangeKeypad = true;
	
	private View cancelButton = null;
	private boolean cancelNaviEnabled = false;
	private View completeButton = null;
	private boolean completeNaviEnabled = false;
	
	/**
	 * Set to true just before dismiss(); cancelWithMessage clears the stored data only when it is
	 * true, and showKeypad resets it to false.
	 */
	private boolean finished = false;
	/**
	 * Keypad width in pixels; 0 makes the showKeypad methods compute it from the display width.
	 */
	private int keypadWidth = 0;
	
	/**
	 * Cap in dp for the automatic width; type 4 uses narrowKeypadWidth instead.
	 */
	private final int defaultKeypadWidth = 600;
	private final int narrowKeypadWidth = 300;
	
	/**
	 * Width cap in dp read from the intent; showKeypad(int, int) clamps it to 200..400 for type 4
	 * and to 500..1000 for every other type.
	 */
	private int keypadWidthOption = 0;
	/**
	 * When true, handleCharKey fills bytes 2 to 15 of each block with random bytes, so two presses
	 * of the same key produce different plaintext blocks.
	 */
	boolean sameKeyEncrypt = true;
	/**
	 * Secret read from the intent; when the crypt type is 1 and this is present, parseIntent
	 * derives the cipher key from it with generateKey.
	 */
	byte[] rawKey = null;
	private String rsaPublicKey = "";
	private String alertTitle = "";
	Resources resources;
	
	/**
	 * Returns true without calling super, so no child view adds its text to accessibility events
	 * sent for this dialog.
	 */
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
	    return true;
	}
	
	/**
	 * scaledDensity is stored so that the margins from the intent and the spacing between
	 * characters can be turned into pixels.
	 */
	public TransKeyDialog(Context context) {
		super(context);
		this.context = context;
		this.resources = context.getResources();
		density = context.getResources().getDisplayMetrics().scaledDensity;
	}
	
	/**
	 * Keeps the newest character in view. Each character view calls this from onSizeChanged,
	 * because the scroll range is only known after the new child has been laid out.
	 */
	private void scrollToEnd() {
		scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	}
	
	/**
	 * Used for input type 1, the only valid type not routed to addImageKey. It appends a TextView
	 * whose text is emptyValue, so the typed character is never put into the view, and it puts the
	 * cursor pair back after the new view.
	 */
	private void addCharView(KeyInput input) {

		if (settings.showCursor) {
			removeCursor(passwordLayout);
		}

		TextView charText = new TextView(context) {
			@Override
			protected void onSizeChanged(int w, int h, int oldW, int oldH) {
				super.onSizeChanged(w, h, oldW, oldH);
				scrollToEnd();
			}
		};

		charText.setText(emptyValue);
		charText.setTextColor(Color.BLACK);

		// Scaled size is charTextSize times (100 - rate) / 100 times the keypad scale rate. For
		// example 40 with rate 40 and scale 1.0 gives 40 * 60 / 100 = 24.
		if (settings.editCharReduceRate > 0) {
			charText.setTextSize(charTextSize * (100 - settings.editCharReduceRate) / 100.0F * keypadDialog.getScaleRate());
		}
		else
			charText.setTextSize(charTextSize);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = (int) (density * 3.f);
		charText.setLayoutParams(params);
		passwordLayout.addView(charText);

		if (settings.showCursor) {
			addCursor(passwordLayout, context);
		}

		// Each new character restarts the hide timer. Input type 4 never schedules it, so its last
		// character stays as typed until another path calls refreshLastChar.
		if (!settings.hideImmediately) {
			handler.removeCallbacks(hideCharRunnable);
			if(settings.inputType != 4)
			handler.postDelayed(hideCharRunnable, hideDelaySeconds * 1000);
		}

	}

	/**
	 * Runs from onCreate after findViews, because it reads editText and passwordLayout. It clears
	 * earlier input, records the EditText text size for the character views, applies the hint size
	 * and rebuilds views for any dummyData that is left.
	 */
	private void setupInput() {
		ClearAllData();

		charTextSize = editText.getTextSize();
		int textSize = settings.hintTextSize;

		if (textSize > 0) {
			if (editText != null)
				editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}

		if (settings.dummyData.length() > 0) {
			int inputType = settings.inputType;
			// Types 0, 2, 3 and 4 show image views that are rebuilt by decrypting the blocks; type
			// 1 only needs one empty view per character.
			if (inputType == 0 || inputType == 2 || inputType == 3 || inputType == 4) {
				restoreChars();
			}
			else {
				addPlaceholders();
			}
		}

		if (keypadDialog != null) {
			keypadDialog.setVisibility(View.INVISIBLE);
		}

		if (settings.playSound)
			loadSound(context);
	}

	/**
	 * Adds one empty TextView for each character in dummyData and then a single cursor pair at the
	 * end, matching what addCharView would have built one key at a time.
	 */
	private void addPlaceholders() {
		if (settings.dummyData.length() > 0) {
			for (int i = 0; i < settings.dummyData.length(); i++) {
				TextView charText = new TextView(context) {
					@Override
					protected void onSizeChanged(int w, int h, int oldW, int oldH) {
						super.onSizeChanged(w, h, oldW, oldH);
						scrollToEnd();
					}
				};

				charText.setText(emptyValue);
				charText.setTextColor(Color.BLACK);

				if (settings.editCharReduceRate > 0) {
					charText.setTextSize(charTextSize * (100 - settings.editCharReduceRate) / 100.0F * keypadDialog.getScaleRate());
				}
				else
					charText.setTextSize(charTextSize);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = (int) (density * 3.f);
				charText.setLayoutParams(params);
				passwordLayout.addView(charText);

			}

			if (settings.showCursor)
				addCursor(passwordLayout, context);
		}
	}
	
	/**
	 * Returns a printable ASCII character for dummyData: nextInt(93) gives 0..92 and adding 33
	 * gives 33..125, so 0 maps to '!' and 92 maps to '}'. If the algorithm is unavailable it logs
	 * and returns char 0.
	 */
	private char randomChar(int ANumber) {
		SecureRandom srand = null;
		int n = 0;
		try {
			srand = SecureRandom.getInstance(StringDecoder.decode(""));
			n = srand.nextInt(93);
		} catch (NoSuchAlgorithmException e) {
			LogUtil.log(CipherProvider.decode(""), e.getStackTrace().toString());
			return (char) 0;
		}
		int r = n + 33;
		return (char) r;
	}

	/**
	 * Token added to the result by putResultExtras when dummyTimeoutType is 1, both plain and
	 * behind its HMAC.
	 */
	private String getTranskeyToken() {
		return ITranskeyCommon.getDeviceHash(context);
	}
	
	/**
	 * The path taken when input completes, used by the -5 key and by finishTransKey(true). It
	 * masks the last character, stops the hide timer, hides the clear button and passes the
	 * encrypted result to transKeyListener.done. Error extras are added only for a non-empty
	 * message, and the listener is skipped when it is null.
	 */
	private void finishWithError(String message) {

		if (settings.showCursor) {
			removeCursor(passwordLayout);
		}
		refreshLastChar();

		handler.removeCallbacks(hideCharRunnable);

		if (clearButton != null && clearButtonEnabled) {
			clearButton.setVisibility(View.INVISIBLE);
		}

		if (transKeyListener != null) {
			Intent intent = new Intent();
			if (message != null && message.length() > 0) {
				intent.putExtra("mTK_error", 0);
				intent.putExtra("mTK_errorMessage", message);
			}
			putResultExtras(intent);
			transKeyListener.done(intent);
		}

	}
	
	/**
	 * Removes the last character view and then the last 16-byte block. When the cursor is shown,
	 * the cursor pair is taken out first so that the last child is a character, and it is added
	 * back afterwards, even when the row was already empty.
	 */
	private void deleteLastChar() {
		
		if (settings.inputType == 0 || settings.inputType == 2 || settings.inputType == 3 || settings.inputType == 4) {
			handler.removeCallbacks(hideCharRunnable);
			if (settings.showCursor)
				removeCursor(passwordLayout);
			int n = passwordLayout.getChildCount();
			if (n > 0) {
				passwordLayout.removeViewAt(n - 1);

				if (settings.showCursor)
					addCursor(passwordLayout, context);

				scrollToEnd();
			} else if (n == 0 && settings.showCursor)
				addCursor(passwordLayout, context);
		} else {
			handler.removeCallbacks(hideCharRunnable);
			if (settings.showCursor)
				removeCursor(passwordLayout);
			int n = passwordLayout.getChildCount();
			if (n > 0) {
				passwordLayout.removeViewAt(n - 1);
				if (settings.showCursor)
					addCursor(passwordLayout, context);

				scrollToEnd();
			} else if (n == 0 && settings.showCursor)
				addCursor(passwordLayout, context);
		}

		// The buffers shrink only while dummyData is non-empty, so deleting from an empty field
		// changes only the views.
		if (settings.dummyData.length() > 0) {
			try {
				// Keeps the first dataLength - 1 blocks. For example dataLength 3 copies 32 bytes
				// into a new 32-byte array; dataLength 1 leaves cipherData null and dataLength 0.
				if (settings.dataLength > 1) {
					byte[] newBuffer = new byte[(settings.dataLength - 1) * 16];
					System.arraycopy(settings.cipherData, 0, newBuffer, 0, (settings.dataLength - 1) * 16);

					settings.cipherData = newBuffer;
					settings.dataLength--;
				} else {
					settings.cipherData = null;
					settings.dataLength = 0;
				}

			} catch (Exception e) {
				finishWithError(e.getMessage());
				LogUtil.log(CipherProvider.decode(""), e.getStackTrace().toString());
				return;
			}

			// dummyData drops one character so that its length keeps matching dataLength, which
			// putResultExtras uses to decide whether there is data.
			settings.dummyData = settings.dummyData.substring(0, settings.dummyData.length() - 1);
		}

	}

	/**
	 * Rebuilds the keypad at the width already chosen by showKeypad.
	 */
	private void showKeypadType(int keypadType) {
		openKeypad(keypadType, keypadWidth);
	}

	/**
	 * Builds a new keypad of the given type and places it in keypadContainer in place of the
	 * previous one. A negative license result cancels through transKeyListener with the code
	 * appended to the message, shows a toast and leaves the current keypad as it is.
	 */
	private void openKeypad(int keypadType, int keypadWidth) {
		final int result = Utils.checkLicense(settings.license, context);
		if (result < 0) {
			Intent intent = new Intent();
			intent.putExtra("mTK_errorMessage", CipherProvider.decode("") + result);
			transKeyListener.cancel(intent);
			Toast.makeText(context, StringDecoder.decode("") + result, Toast.LENGTH_LONG).show();
			return;
		}
		// Sent again on every rebuild, so a value changed through setReArrangeKeapad takes effect
		// the next time the keypad is built.
		Utils.setReArrangeKeypad(context, this.reArrangeKeypad);

		if (keypadDialog != null) {
			keypadDialog.setVisibility(View.INVISIBLE);
		}
		// Type 4 uses a different constructor with fewer arguments and skips both the VISIBLE call
		// and the currentKeypadType update below. Types 4 and 5 also store their layout in
		// keypadLayouts[0].
		if (keypadType == 4) {

			keypadDialog = new KeypadViewDialog(
				context, 4, 2, 
				settings.dataLength,
				settings.sequentialKey,
				keypadWidth,
				settings.playSound,
				settings.buttonEventListenerType,
				settings.keypadTopMargin,
				settings.keypadHighestTopMargin,
				settings.useTalkBack,
				settings.supportSpeakPassword,
				settings.language
			);

			keypadDialog.setKeypadActionListener(this);
			settings.keypadLayouts[0] = keypadDialog.keypadLayout;

		}
		else {
			if (keypadType == 5) {

				keypadDialog = new KeypadViewDialog(
					context, 5, 5, settings.dataLength,
					settings.sequentialKey,
					keypadMargin,
					settings.keypadTopMargin,
					settings.keypadHighestTopMargin,
					settings.disableSymbol,
					keypadWidth,
					settings.playSound, 
					settings.buttonEventListenerType,
					settings.useTalkBack,
					settings.supportSpeakPassword,
					shifted, 
					settings.language
				);

				keypadDialog.setKeypadActionListener(this);
				settings.keypadLayouts[0] = keypadDialog.keypadLayout;

			}

			else if (keypadType == 6) {

				keypadDialog = new KeypadViewDialog(
					context, 6, 5, 
					settings.dataLength,
					settings.sequentialKey, 
					keypadMargin, 
					settings.keypadTopMargin, 
					settings.keypadHighestTopMargin, 
					settings.disableSymbol, 
					keypadWidth, 
					settings.playSound, 
					settings.buttonEventListenerType, 
					settings.useTalkBack, 
					settings.supportSpeakPassword, 
					shifted,
					settings.language
				);

				keypadDialog.setKeypadActionListener(this);

			}

			else if (keypadType == 7) {

				keypadDialog = new KeypadViewDialog(
					context, 7, 5, 
					settings.dataLength, 
					settings.sequentialKey, 
					keypadMargin, 
					settings.keypadTopMargin, 
					settings.keypadHighestTopMargin, 
					settings.disableSymbol, 
					keypadWidth, 
					settings.playSound, 
					settings.buttonEventListenerType, 
					settings.useTalkBack, 
					settings.supportSpeakPassword, 
					shifted,
					settings.language
				);

				keypadDialog.setKeypadActionListener(this);

			}

			else if (keypadType == 8) {

				keypadDialog = new KeypadViewDialog(
					context, 8, 5,
					settings.dataLength, 
					settings.sequentialKey, 
					keypadMargin, 
					settings.keypadTopMargin, 
					settings.keypadHighestTopMargin, 
					settings.disableSymbol, 
					keypadWidth, 
					settings.playSound, 
					settings.buttonEventListenerType, 
					settings.useTalkBack, 
					settings.supportSpeakPassword, 
					shifted,
					settings.language
				);

				keypadDialog.setKeypadActionListener(this);

			}

			else if (keypadType == 9) {

				keypadDialog = new KeypadViewDialog(
					context, 9, 5, 
					settings.dataLength,
					settings.sequentialKey, 
					keypadMargin, 
					settings.keypadTopMargin, 
					settings.keypadHighestTopMargin, 
					settings.disableSymbol, 
					keypadWidth, 
					settings.playSound, 
					settings.buttonEventListenerType, 
					settings.useTalkBack, 
					settings.supportSpeakPassword, 
					shifted,
					settings.language
				);

				keypadDialog.setKeypadActionListener(this);

			}

			// Runs for types 5 to 9; currentKeypadType follows the type the new keypad reports.
			keypadDialog.setVisibility(View.VISIBLE);
			settings.currentKeypadType = keypadDialog.keypadType;
		}
		if (keypadContainer != null) {
			keypadContainer.removeAllViews();
			keypadContainer.addView(keypadDialog);
		}
	}

	/**
	 * The pool plays up to 5 streams at once, and the click sound is found by resource name in the
	 * app package at runtime.
	 */
	private void loadSound(Context context) {
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		int snum = this.context.getResources().getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName());
		if (snum != 0)
			soundId = soundPool.load(context, snum, 1);
	}

	/**
	 * Copies the intent extras into a new KeypadSettings, replacing out-of-range values with
	 * defaults, and prepares the cipher key. It has to run, through init, before the dialog is
	 * shown, because onCreate, onStart and both showKeypad methods read settings and cipher.
	 */
	private void parseIntent(Intent intent) {

		settings = new KeypadSettings(intent.getExtras());
		int cryptType = intent.getIntExtra("mTK_cryptType", 0);
		// Only crypt types 0 and 1 are known; any other value is treated as 0, which always
		// generates a fresh key.
		if (cryptType != 0 && cryptType != 1) {
			cryptType = 0;
		}
		String cryptAlgorithm = intent.getStringExtra("mTK_cryptAlgorithm");
		if (cryptAlgorithm == null)
			cryptAlgorithm = "SEED";
		cipher = new TransKeyCipher(cryptAlgorithm);
		rawKey = intent.getByteArrayExtra("");
		// Key choice: type 0 generates a key. For type 1 with no raw secret, the mTK_secureKey
		// extra is used, or a key is generated if that extra is missing. With a raw secret, the
		// key is derived from it and the mTK_secureKey extra is used only when derivation fails.
		if (cryptType == 0) {
			cipher.generateSecureKey();
		} else {
			if (rawKey == null) {
				byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");
				if (secureKey != null)
					cipher.setSecureKey(secureKey);
				else
					cipher.generateSecureKey();
			} else {
				byte[] key = null;
				try {
					key = generateKey(rawKey);
				} catch (Exception e) {
					LogUtil.log(StringDecoder.decode(""), e.getStackTrace().toString());
				}
				if (key != null)
					cipher.setSecureKey(key);
				else {
					byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");
					cipher.setSecureKey(secureKey);
				}
			}
		}
		// settings.keypadType comes from this local value, but the keypadType field used by
		// onCreate and onStart is set only by showKeypad.
		int keypadType = intent.getIntExtra("mTK_keypadType", 5);
		int editInputType = intent.getIntExtra("mTK_inputType", 0);
		int maxLength = intent.getIntExtra("mTK_maxLength", 16);
		int minLength = intent.getIntExtra("mTK_minLength", 0);
		String label = intent.getStringExtra("mTK_label");
		boolean disableSymbol = intent.getBooleanExtra("mTK_disableSymbol", false);
		String disableSymbolMessage = intent.getStringExtra("mTK_disableSymbolMessage");
		boolean disableSpace = intent.getBooleanExtra("mTK_disableSpace", false);
		boolean sequencialKey = intent.getBooleanExtra("mTK_sequencialkey", false);
		boolean showCursor = intent.getBooleanExtra("mTK_showCursor", false);
		rsaPublicKey = intent.getStringExtra("mTK_rsa_public_key");
		// A non-positive maximum becomes 16 and a negative minimum becomes 0; input types outside
		// 0..4 become 0.
		if (maxLength <= 0)
			maxLength = 16;
		if (minLength < 0)
			minLength = 0;
		if (editInputType != 0 && editInputType != 1 && editInputType != 2 && editInputType != 3 && editInputType != 4) {
			editInputType = 0;
		}
		if (label == null)
			label = emptyValue;
		int dummyTimeoutType = intent.getIntExtra(emptyValue, 0);
		if (dummyTimeoutType != 1)
			dummyTimeoutType = 0;

		String setHint = intent.getStringExtra("mTK_setHint");
		int setHintTextSize = intent.getIntExtra("mTK_setHintTextSize", 0);
		String maxLengthMessage = intent.getStringExtra("mTK_maxLengthMessage");
		String minLengthMessage = intent.getStringExtra("mTK_minLengthMessage");

		// Default hint text shown in the empty field when the intent gives none.
		if (setHint == null)
			setHint = "\ubcf4\uc548\uc785\ub825\ud544\ub4dc\uc785\ub2c8\ub2e4.";

		int keypadMargin = intent.getIntExtra("mTK_SetKeypadMargin", 0);
		int keypadTopMargin = intent.getIntExtra("mTK_SetKeypadTopMargin", 0);
		int keypadHighestTopMargin = intent.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);
		// Margins arrive in scaled units and are stored in pixels; 10 at a density of 2.0 becomes
		// 20.
		keypadMargin = (int) (keypadMargin * density);
		keypadTopMargin = (int) (keypadTopMargin * density);
		keypadHighestTopMargin = (int) (keypadHighestTopMargin * density);
		
		// Rates outside 30..100 are replaced by 30, so 20 becomes 30 while the default 40 is kept.
		// The rate is the percentage taken off each character's size.
		int editCharReduceRate = intent.getIntExtra("mTK_SetEditCharReduceRate", 40);
		if (editCharReduceRate < 30 || editCharReduceRate > 100)
			editCharReduceRate = 30;

		boolean playResButtonSound = intent.getBooleanExtra("mTK_PlayResButtonSound", false);
		int buttonEventListenerType = intent.getIntExtra("mTK_ButtonEventListenerType", 0);

		boolean useTalkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
		boolean speakpassword = intent.getBooleanExtra("mTK_SupportSpeakPassword", false);
		boolean useshiftoption = intent.getBooleanExtra("mTK_UseShiftOption", false);

		int language = intent.getIntExtra("mTK_Language", 0);

		boolean UseClearButton = intent.getBooleanExtra("mTK_Use_ClearButton", true);
		preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
		hideDelaySeconds = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);
		// The width option default depends on the type: 300 dp for type 4 and 600 dp for the rest.
		if (keypadType == 4) {
			keypadWidthOption = intent.getIntExtra("mTK_Dialog_Keypad_Width", narrowKeypadWidth);
		}
		else {
			keypadWidthOption = intent.getIntExtra("mTK_Dialog_Keypad_Width", defaultKeypadWidth);
		}

		sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true);
		dummyString = intent.getStringExtra("mTK_use_dummy_string");
		alertTitle = intent.getStringExtra("mTK_alertdialog_title");

		settings.alertTitle = alertTitle;
		settings.keypadType = keypadType;
		settings.inputType = editInputType;
		settings.label = label;
		settings.currentKeypadType = keypadType;
		settings.maxLength = maxLength;
		settings.minLength = minLength;
		settings.dummyTimeoutType = dummyTimeoutType;
		settings.disableSymbol = disableSymbol;
		settings.disableSpace = disableSpace;
		settings.sequentialKey = sequencialKey;
		settings.hint = setHint;
		settings.hintTextSize = setHintTextSize;
		settings.maxLengthMessage = maxLengthMessage;
		settings.minLengthMessage = minLengthMessage;
		settings.keypadMargin = keypadMargin;
		settings.keypadTopMargin = keypadTopMargin;
		settings.keypadHighestTopMargin = keypadHighestTopMargin;
		settings.editCharReduceRate = editCharReduceRate;
		settings.showCursor = showCursor;
		settings.disableSymbolMessage = disableSymbolMessage;

		settings.playSound = playResButtonSound;
		settings.buttonEventListenerType = buttonEventListenerType;

		settings.useTalkBack = useTalkBack;
		settings.supportSpeakPassword = speakpassword;
		settings.useShiftOption = useshiftoption;
		settings.language = language;

		settings.useClearButton = UseClearButton;
		clearButtonEnabled = UseClearButton;

		this.keypadMargin = keypadMargin;

		// Same reset as setupInput. editText may still be null here when init runs before
		// onCreate, hence the null check below.
		ClearAllData();

		if (editText != null) {
			charTextSize = editText.getTextSize();

			int textSize = settings.hintTextSize;

			if (textSize > 0) {
				editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			}
		}

		if (settings.dummyData.length() > 0) {
			int inputType = settings.inputType;
			if (inputType == 0 || inputType == 2 || inputType == 3 || inputType == 4) {
				restoreChars();
			} else {
				addPlaceholders();
			}
		}

		if (clearButton != null && clearButtonEnabled) {
			clearButton.setOnClickListener(this);
		}

		if (!clearButtonEnabled) {
			if (clearButton != null)
				clearButton.setVisibility(View.GONE);
		}

		if (keypadDialog != null) {
			keypadDialog.setVisibility(View.INVISIBLE);
		}

		if (settings.playSound)
			loadSound(context);
	}
	
	private void onKeyInput(KeyInput input) {
		boolean playSound = settings.playSound;
	}
	
	/**
	 * Cancel path, used by the -10 key, the back key and finishTransKey(false). Unlike completion
	 * it does not mask the last character and sends no cipher data to the listener, and it clears
	 * the stored input only when finished is set.
	 */
	private void cancelWithMessage(String message) {
		if (settings.showCursor) {
			removeCursor(passwordLayout);
		}

		handler.removeCallbacks(hideCharRunnable);

		if (clearButton != null && clearButtonEnabled) {
			clearButton.setVisibility(View.INVISIBLE);
		}

		if (transKeyListener != null) {
			Intent intent = new Intent();
			if (message != null && message.length() > 0) {
				intent.putExtra("mTK_error", 0);
				intent.putExtra("mTK_errorMessage", message);
			}
			transKeyListener.cancel(intent);
		}

		if (finished)
			this.ClearAllData();

	}
	
	/**
	 * Plays the click only when the ringer is in normal mode, sound is enabled and a sound was
	 * loaded.
	 */
	private void playKeySound(KeyInput ki) {
			AudioManager audioManager = (AudioManager) context.getSystemService(CipherProvider.decode(""));
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && settings.playSound) {
				if (soundId != 0) {
					soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			}
	}
	/**
	 * Finds every view by resource name in the app package at runtime. When the clear button is
	 * turned off, the button is hidden and the scroll view gets 8 dp side margins, for example 16
	 * px at density 2.0.
	 */
	private void findViews() {

		passwordLayout = (LinearLayout) findViewById(this.resources.getIdentifier(StringDecoder.decode(""), CipherProvider.decode(""),
				context.getPackageName()));

		editText = (EditText) findViewById(this.resources.getIdentifier(StringDecoder.decode(""), CipherProvider.decode(""), context.getPackageName()));

		scrollView = (HorizontalScrollView) findViewById(this.resources.getIdentifier(StringDecoder.decode(""), CipherProvider.decode(""),
				context.getPackageName()));

		int resOId = this.resources.getIdentifier(StringDecoder.decode(""), CipherProvider.decode(""),
				context.getPackageName());
		clearButton = (ImageButton) findViewById(resOId);
		if (resOId != 0) {
			if (clearButton != null && clearButtonEnabled) {
				clearButton.setOnClickListener(this);
			}
			if (!clearButtonEnabled) {
				if (clearButton != null)
					clearButton.setVisibility(View.GONE);
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
				int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
				layoutParams.setMargins(value, 0, value, 0);
			}
		}
		keypadContainer = (FrameLayout) findViewById(this.resources.getIdentifier(StringDecoder.decode(""), CipherProvider.decode(""),
				context.getPackageName()));
	}

	/**
	 * Rebuilds one ImageView per stored block by decrypting it. Byte 0 holds the keypad type plus
	 * 1 and byte 1 holds the key index plus 1, as written by handleCharKey, so subtracting 1 gives
	 * the type and index used to look up the key's code.
	 */
	private void restoreChars() {
		byte[] encData = new byte[16];

		if (settings.dataLength > 0) {
			for (int i = 0; i < settings.dataLength; ++i) {
				ImageView charImage;

				// Only the last character is shown as it was typed in modes 2 and 3
				if (!(settings.inputType == 2 || settings.inputType == 3) || i == settings.dataLength - 1) {
					System.arraycopy(settings.cipherData, i * 16, encData, 0, 16);

					int drawableId = 0;
					byte[] decrypted = cipher.decryptData(encData, 16);
					int mode = decrypted[0] - 1;
					int index = decrypted[1] - 1;

					int ASCIICode = 0;
					switch (mode) {
					case 4:
						ASCIICode = TransKeyActivity.keysetType4[index];
						break;
					case 5:
						ASCIICode = TransKeyActivity.keysetType5[index];
						break;
					case 6:
						ASCIICode = TransKeyActivity.keysetType6[index];
						break;
					case 7:
						ASCIICode = TransKeyActivity.keysetType7[index];
						break;

					case 8:
						ASCIICode = TransKeyActivity.keysetType8[index];
						break;
					case 9:
						ASCIICode = TransKeyActivity.keysetType9[index];
						break;
					default:
						break;
					}
					String resName = emptyValue;
					// The keyset tables hold encoded values, and DEC_WORD turns them back into the
					// character code used to pick the image.
					int decASCIICode = TransKeyCipher.DEC_WORD(ASCIICode);
					char keyCode = (char) decASCIICode;
					// Letters use their offset from 'a' or 'A', so 'c' maps to prefix 0 plus 2.
					// Digits use the key index rather than the digit value.
					if (Character.isLowerCase(keyCode)) {
						int offset = keyCode - 97;
						resName = new StringBuilder().insert(0, charResPrefixes[0]).append(offset).toString();
					} else if (Character.isUpperCase(keyCode)) {
						int offset = keyCode - 65;
						resName = new StringBuilder().insert(0, charResPrefixes[1]).append(offset).toString();
					} else if (Character.isDigit(keyCode)) {
						int offset = index;
						resName = new StringBuilder().insert(0, charResPrefixes[2]).append(offset).toString();
					} else if (Character.isSpace(keyCode)) {
						resName = CipherProvider.decode("");
					} else {
						// Symbols at key index 10 to 20 share the digit prefix; from index 21 the
						// index is lowered by 11 under prefix 3, so index 25 becomes 14, while an
						// index below 10 such as 5 stays 5.
						if (index >= 10 && index < 21) {
							int offset = index;
							resName = new StringBuilder().insert(0, charResPrefixes[2]).append(offset).toString();
						} else {
							if (index >= 21)
								index -= 11;
							int offset = index;
							resName = new StringBuilder().insert(0, charResPrefixes[3]).append(offset).toString();
						}
					}

					drawableId = context.getResources().getIdentifier(resName, StringDecoder.decode(""), context.getPackageName());

					Drawable drawable = context.getResources().getDrawable(drawableId);
					charImage = new ImageView(context) {
						@Override
						protected void onSizeChanged(int w, int h, int oldW, int oldH) {
							super.onSizeChanged(w, h, oldW, oldH);
							scrollToEnd();
						}
					};

					// Only very old API levels get the fixed top margin; the scaled layout params
					// below replace it when the reduce rate is positive.
					if (Build.VERSION.SDK_INT <= 3) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.topMargin = 7;
						charImage.setLayoutParams(params);
					}
					// Scales the image by (100 - rate) / 100 and the keypad's character scale
					// rate; a 50 x 60 image at rate 40 and scale 1.0 becomes 30 x 36.
					if (settings.editCharReduceRate > 0) {
						int newWidth = (int) (drawable.getIntrinsicWidth() * (100 - settings.editCharReduceRate) / 100.0F * keypadDialog.getEditCharScaleRate());
						int newHeight = (int) (drawable.getIntrinsicHeight() * (100 - settings.editCharReduceRate) / 100.0F * keypadDialog.getEditCharScaleRate());

						charImage.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
					}

					charImage.setImageDrawable(drawable);
					passwordLayout.addView(charImage);
				} else {
					int resId = this.context.getResources().getIdentifier(passwordImageName, StringDecoder.decode(""), this.context.getPackageName());
					Drawable passwordDrawable = this.context.getResources().getDrawable(resId);
					charImage = new ImageView(context) {
						@Override
						protected void onSizeChanged(int w, int h, int oldW, int oldH) {
							super.onSizeChanged(w, h, oldW, oldH);
							scrollToEnd();
						}
					};

					if (Build.VERSION.SDK_INT <= 3) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.topMargin = 7;
						charImage.setLayoutParams(params);
					}
					if (settings.editCharReduceRate > 0) {
						int newWidth = (int) (passwordDrawable.getIntrinsicWidth() * (100 - settings.editCharReduceRate) / 100.0F * keypadDialog.getEditCharScaleRate());
						int newHeight = (int) (passwordDrawable.getIntrinsicHeight() * (100 - settings.editCharReduceRate) / 100.0F * keypadDialog.getEditCharScaleRate());

						charImage.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
					}
					charImage.setImageDrawable(passwordDrawable);
					passwordLayout.addView(charImage);
				}
			}
		}
	}

	/**
	 * Replaces the last character view with the masked image, for input types 2, 3 and 4 only;
	 * type 0 keeps its images. When the cursor is shown its pair is removed first, so that the
	 * last child is a character, and it is added back only if one was removed.
	 */
	private void refreshLastChar() {
		boolean changeCursor = false;
		if (settings.inputType == 2 || settings.inputType == 3 || settings.inputType == 4) {
			if (settings.showCursor)
				changeCursor = removeCursor(passwordLayout);
		}
		if (settings.inputType == 2 || settings.inputType == 3 || settings.inputType == 4) {
			int n = passwordLayout.getChildCount();
			if (n > 0) {
				if (settings.inputType == 4) {
					if (n >= 1)
						passwordLayout.removeViewAt(n - 1);
				} else {
					passwordLayout.removeViewAt(n - 1);
				}

				int resId = this.context.getResources().getIdentifier(passwordImageName, CipherProvider.decode(""), this.context.getPackageName());
				Drawable passwordDrawable = this.context.getResources().getDrawable(resId);
				ImageView charImage = new ImageView(context) {
					@Override
					protected void onSizeChanged(int w, int h, int oldW, int oldH) {
						super.onSizeChanged(w, h, oldW, oldH);
						scrollToEnd();
					}
				};

				if (settings.editCharReduceRate > 0) {
					int newWidth = (int) (passwordDrawable.getIntrinsicWidth() * (100 - settings.editCharReduceRate) / 100.0F * keypadDialog.getEditCharScaleRate());
					int newHeight = (int) (passwordDrawable.getIntrinsicHeight() * (100 - settings.editCharReduceRate) / 100.0F * keypadDialog.getEditCharScaleRate());

					// When the scaled image is taller than the EditText, both sides shrink by 0.75
					// * height / newHeight. For example newHeight 80 and an EditText height of 60
					// give a rate of 0.5625, turning 40 x 80 into 22 x 45.
					float height = editText.getHeight();
					if (newHeight > height) {
						float rate = (float) (0.75 * height / newHeight);

						newWidth *= rate;
						newHeight *= rate;
					}
					charImage.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
				}

				if (Build.VERSION.SDK_INT <= 3) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = 7;
					charImage.setLayoutParams(params);
				}

				charImage.setImageDrawable(passwordDrawable);

				// Type 4 inserts the masked image at index n - 1, where the removed view had been,
				// instead of appending it.
				if (settings.inputType == 4) {
					if (n >= 1)
						passwordLayout.addView(charImage, n - 1);
				} else
					passwordLayout.addView(charImage);

				if (settings.showCursor && changeCursor)
					addCursor(passwordLayout, context);
			}
		}
	}

	/**
	 * Adds the image of a pressed key. The previous last character is masked first, so at most one
	 * character is shown as typed. The image name comes from the current keypad type and the key
	 * index, and type 3 uses the masked image straight away.
	 */
	private void addImageKey(KeyInput ki) {
		refreshLastChar();
		int ASCIICode = ki.keyCode;

		String resName = ITranskeyCommon.decodeKeyLabel(keypadDialog.keypadType, ASCIICode);
		int resId = context.getResources().getIdentifier(resName, StringDecoder.decode(""), context.getPackageName());
		Drawable drawable = context.getResources().getDrawable(resId);
		if (settings.inputType == 3) {
			resId = context.getResources().getIdentifier(passwordImageName, CipherProvider.decode(""), context.getPackageName());
			drawable = context.getResources().getDrawable(resId);
		}

		if (settings.showCursor)
			removeCursor(passwordLayout);

		ImageView charImage = new ImageView(context) {
			@Override
			protected void onSizeChanged(int w, int h, int oldW, int oldH) {
				super.onSizeChanged(w, h, oldW, oldH);
				scrollToEnd();
			}
		};

		if (Build.VERSION.SDK_INT <= 3) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = 7;
			charImage.setLayoutParams(params);
		}

		if (settings.editCharReduceRate > 0) {
			int newWidth = (int) (drawable.getIntrinsicWidth() * (100 - settings.editCharReduceRate) / 100.0F * keypadDialog.getEditCharScaleRate());
			int newHeight = (int) (drawable.getIntrinsicHeight() * (100 - settings.editCharReduceRate) / 100.0F * keypadDialog.getEditCharScaleRate());

			float height = editText.getHeight();
			if (newHeight > height) {
				float rate = (float) (0.75 * height / newHeight);

				newWidth *= rate;
				newHeight *= rate;
			}

			charImage.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
		}

		charImage.setImageDrawable(drawable);
		passwordLayout.addView(charImage);

		// With hideImmediately the new character is masked at once; otherwise the timer is
		// restarted, and type 4 never starts it.
		if (settings.hideImmediately)
			refreshLastChar();
		else {
			handler.removeCallbacks(hideCharRunnable);
			if(settings.inputType != 4)
			handler.postDelayed(hideCharRunnable, hideDelaySeconds * 1000);
		}

		if (settings.showCursor)
			addCursor(passwordLayout, context);
	}

	/**
	 * Appends the cursor as two children: a 2 px CursorView and, right after it, an invisible view
	 * sized like a masked character. removeCursor depends on this order.
	 */
	private void addCursor(LinearLayout linearLayout, Context context) {
		ImageView cursor = new CursorView(context);
		cursor.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout.addView(cursor);

		int resId = this.context.getResources().getIdentifier(passwordImageName, CipherProvider.decode(""), this.context.getPackageName());

		Drawable drawable = this.context.getResources().getDrawable(resId);

		// Invisible placeholder that keeps the cursor at character height
		ImageView img = new ImageView(context);
		img.setImageDrawable(drawable);

		// Uses the same scaling and EditText height cap as the character images, so the cursor row
		// keeps its height while the field is empty.
		if (settings.editCharReduceRate > 0) {
			int newWidth = (int) (drawable.getIntrinsicWidth() * (100 - settings.editCharReduceRate) / 100.0F * keypadDialog.getEditCharScaleRate());
			int newHeight = (int) (drawable.getIntrinsicHeight() * (100 - settings.editCharReduceRate) / 100.0F * keypadDialog.getEditCharScaleRate());

			float height = editText.getHeight();
			if (newHeight > height) {
				float rate = (float) (0.75 * height / newHeight);

				newWidth *= rate;
				newHeight *= rate;
			}

			img.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
		}

		img.setVisibility(View.INVISIBLE);
		linearLayout.addView(img);
	}

	/**
	 * Removes the first CursorView and the child right after it, which is the placeholder added by
	 * addCursor. It returns true when a cursor was found; getChildAt returns null past the last
	 * child, so a cursor in last place is removed alone.
	 */
	private boolean removeCursor(LinearLayout linearLayout) {
		int n = linearLayout.getChildCount();
		for (int i = 0; i < n; i++) {
			View view = linearLayout.getChildAt(i);
			View view2 = linearLayout.getChildAt(i + 1);
			if (view instanceof CursorView) {
				linearLayout.removeView(view);
				if (view2 != null)
					linearLayout.removeView(view2);
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Encrypts one key press and appends it. A key code of 0 or more is a key index and -4 is
	 * space; other negative codes skip storing but still return true. When the field is full the
	 * key is dropped, and the toast is shown only for a non-empty maxLengthMessage.
	 */
	private boolean handleCharKey(KeyInput ki) {
		byte[] keyData = new byte[16];
		int ASCIICode = ki.keyCode;
		if (ASCIICode >= 0 || ASCIICode == -4) {
			// The field is full once dataLength reaches maxLength; with maxLength 16, a 17th key
			// is rejected when dataLength is 16.
			if (settings.maxLength <= settings.dataLength) {
				if (settings.maxLengthMessage != null) {
					if(settings.maxLengthMessage.length() != 0) {
						if (toast != null)
							toast.setText(settings.maxLengthMessage);
						else
							toast = Toast.makeText(context, settings.maxLengthMessage, Toast.LENGTH_LONG);
						// The toast is reused between presses and placed one tenth of the keypad
						// height above centre, so a keypad 800 px tall gives an offset of -80.
						int yOffset = 0 - keypadDialog.layoutInfo.height / 10;
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, yOffset);
						toast.show();
						return false;
					}
					else {
						return false;
					}
				} else {
					return false;
				}
			}

			// Both stored values are offset by 1, and restoreChars subtracts 1 when it decodes
			// them. Without sameKeyEncrypt, bytes 2 to 15 stay zero.
			keyData[0] = (byte) (keypadDialog.keypadType + 1);
			keyData[1] = (byte) (ASCIICode + 1);
			if (sameKeyEncrypt) {
				RandomSource rand = RandomSource.getInstance();
				byte[] r = new byte[14];
				rand.nextBytes(r);

				System.arraycopy(r, 0, keyData, 2, 14);
			}

			// Space gets a fixed block with 6 and '%' in place of the keypad type and index.
			if (ki.keyCode == -4) {
				keyData[0] = 6;
				keyData[1] = (byte) ('%');
			}

			byte[] encrypted;
			try {
				encrypted = cipher.encryptData(keyData, 16);

				// Appends the new block by copying into a larger array; with dataLength 2, a
				// 48-byte buffer takes the old 32 bytes and then 16 new ones. dataLength grows
				// only after encryption succeeds, and a failure finishes the input with the
				// exception message.
				if (settings.dataLength > 0) {
					byte[] newBuffer = new byte[16 * (settings.dataLength + 1)];
					System.arraycopy(settings.cipherData, 0, newBuffer, 0, settings.cipherData.length);

					System.arraycopy(encrypted, 0, newBuffer, settings.cipherData.length, encrypted.length);

					settings.cipherData = newBuffer;
				} else {
					settings.cipherData = encrypted;
				}

				settings.dataLength++;
			} catch (Exception e) {
				finishWithError(e.getMessage());
				LogUtil.log(StringDecoder.decode(""), e.getStackTrace().toString());
				return false;
			}

			onKeyInput(ki);

			// Each stored key adds one random printable character to dummyData, which has no link
			// to the key that was pressed.
			char pass = randomChar(ASCIICode);
			settings.dummyData += pass;

			if (settings.inputType == 0 || settings.inputType == 2 || settings.inputType == 3 || settings.inputType == 4) {
				addImageKey(ki);
			} else {
				addCharView(ki);
			}
		}
		// Without the shift latch, a character typed on the shifted keypads 6 or 8 sends the
		// layout back to 5 or 7, so shift lasts for one character.
		if (settings.useShiftOption && !shifted) {
			if (keypadDialog.keypadType == 6)
				showKeypadType(5);
			else if (keypadDialog.keypadType == 8)
				showKeypadType(7); 
		}
		return true;
	}
	
	/**
	 * Makes the space key unclickable when the field is full and clickable otherwise, except that
	 * a type 4 keypad is always left clickable.
	 */
	private void updateSpaceKey() {
		if (keypadDialog != null && settings != null) {
			if (keypadDialog.keypadType != 4 && settings.maxLength == settings.dataLength) {
				ImageView spaceKey = keypadDialog.getSpaceKey();
				if (spaceKey != null) {
					spaceKey.setClickable(false);
				}
			} else {
				ImageView spaceKey = keypadDialog.getSpaceKey();
				if (spaceKey != null) {
					spaceKey.setClickable(true);
				}
			}
		}
	}

	/**
	 * An empty field shows the hint in gray and hides the clear button; once any character is
	 * stored the hint is cleared and the clear button is shown.
	 */
	private void updateHint() {
		if (settings.dataLength == 0) {
			if (editText != null) {
				editText.setHint(settings.hint);
				editText.setVisibility(View.VISIBLE);
				editText.setHintTextColor(Color.GRAY);
			}
			if (clearButton != null && clearButtonEnabled)
				clearButton.setVisibility(View.INVISIBLE);
		} else {
			if (editText != null)
				editText.setHint(emptyValue);
			if (clearButton != null && clearButtonEnabled)
				clearButton.setVisibility(View.VISIBLE);
		}
		if (settings.maxLength > settings.dataLength) {
			updateSpaceKey();
		}
	}
	
	/**
	 * Shown when completion is attempted below minLength. The default message starts with
	 * minLength, and a non-empty minLengthMessage replaces it. The button text depends on whether
	 * language is 0, 2 or another value.
	 */
	private void showErrorDialog() {
		String defaultTitle = CipherProvider.decode("");
		if (settings.language == 0)
			defaultTitle = CipherProvider.decode("");
		else if (settings.language == 2)
			defaultTitle = StringDecoder.decode("");
		String defaultErrorMessage = String.valueOf(settings.minLength) + StringDecoder.decode("");
		if (settings.minLengthMessage != null && settings.minLengthMessage.length() > 0) {
			defaultErrorMessage = settings.minLengthMessage;
		}
		new AlertDialog.Builder(context).setTitle(alertTitle).setMessage(defaultErrorMessage).setPositiveButton(defaultTitle, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
	
	/**
	 * Fills the result Intent. Whether there is data is decided by dummyData, which moves with
	 * dataLength. The cipher blocks are hex encoded, and an HMAC over the lower-case hex, keyed
	 * with the secure key, is put in front of them.
	 */
	private void putResultExtras(Intent intent) {
		if (settings.dummyData.length() > 0) {
			String cipherData = TransKeyCipher.asHexString(settings.cipherData);
			intent.putExtra("mTK_cipherData", cipherData);

			byte[] key = cipher.getSecureKey();

			// With 3 characters, the 48 bytes become 96 hex characters, and mTK_cipherDataEx is
			// the HMAC hex followed by those 96 characters.
			String hajsk = TransKeyCipher.asHexString(HmacUtil.compute(cipherData.toLowerCase(), key, 16));
			String hcipherdata = new StringBuilder().insert(0, hajsk).append(cipherData).toString();
			intent.putExtra("mTK_cipherDataEx", hcipherdata);

			// The RSA form is added only when the intent gave a non-empty public key.
			if (rsaPublicKey != null && !rsaPublicKey.equals("")) {
				String encryptHex = RsaPayloadEncrypter.encrypt(rsaPublicKey, hcipherdata, key);
				intent.putExtra("mTK_rsa_data_format", encryptHex);
			}

			// Pad with encrypted empty blocks up to the maximum length
			if (settings.dataLength > 0 && settings.dataLength < settings.maxLength) {
				// Adds maxLength - dataLength extra blocks with zero type and index bytes and
				// random tails. For example maxLength 16 and 3 stored characters add 13 blocks, so
				// the padded form always holds maxLength blocks. When the field is full nothing is
				// added, and the padded extra equals mTK_cipherDataEx.
				for (int i = 0; i < settings.maxLength - settings.dataLength; ++i) {
					byte[] keyData = new byte[16];
					keyData[0] = 0;
					keyData[1] = 0;
					RandomSource rand = RandomSource.getInstance();
					byte[] r = new byte[14];
					rand.nextBytes(r);
					System.arraycopy(r, 0, keyData, 2, 14);

					byte[] encrypted = cipher.encryptData(keyData, 16);
					String paddingData = Utils.byteArrayToHex(encrypted);
					cipherData += paddingData;
				}
			}

			// The HMAC is computed again because the hex string now includes the padding blocks.
			hajsk = TransKeyCipher.asHexString(HmacUtil.compute(cipherData.toLowerCase(), key, 16));
			hcipherdata = new StringBuilder().insert(0, hajsk).append(cipherData).toString();
			intent.putExtra("mTK_cipherDataExPadding", hcipherdata);

			intent.putExtra("mTK_dummyData", settings.dummyData);
			intent.putExtra("mTK_secureKey", cipher.getSecureKey());
			intent.putExtra("mTK_dataLength", settings.dataLength);
			intent.putExtra("mTK_secureData", StringDecoder.decode("") + TransKeyCipher.asHexString(cipher.getSecureKey()) + TransKeyCipher.asHexString(settings.cipherData));
			
			// Both branches add the device token and its HMAC-prefixed form when dummyTimeoutType
			// is 1.
			if (settings.dummyTimeoutType == 1) {
				String tToken = getTranskeyToken();
				String hash = TransKeyCipher.asHexString(HmacUtil.compute(tToken.toLowerCase(), key, 16));
				String hTokenWithTimestamp = new StringBuilder().insert(0, hash).append(tToken).toString();
				intent.putExtra("", tToken);
				intent.putExtra("", hTokenWithTimestamp);
			}
		} else {
			// With no input every data extra is empty and the length is 0, but the secure key is
			// still sent.
			intent.putExtra("mTK_cipherData", emptyValue);
			intent.putExtra("mTK_secureKey", cipher.getSecureKey());
			intent.putExtra("mTK_dummyData", emptyValue);
			intent.putExtra("mTK_dataLength", 0);
			intent.putExtra("mTK_secureData", emptyValue);
			intent.putExtra("mTK_cipherDataEx", emptyValue);

			if (settings.dummyTimeoutType == 1) {
				byte[] key = cipher.getSecureKey();
				String tToken = getTranskeyToken();
				String hash = TransKeyCipher.asHexString(HmacUtil.compute(tToken.toLowerCase(), key, 16));
				String hTokenWithTimestamp = new StringBuilder().insert(0, hash).append(tToken).toString();
				intent.putExtra("", tToken);
				intent.putExtra("", hTokenWithTimestamp);
			}
		}
	}

	/**
	 * The switch key toggles 5 and 6 and toggles 7 and 8. With useShiftOption set, the first press
	 * on 6 or 8 rebuilds the same keypad with shifted latched on, and the next press returns to 5
	 * or 7 with the latch cleared.
	 */
	private void switchKeypadType() {
		switch (keypadDialog.keypadType) {
		case 5:
			showKeypadType(6);
			break;
		case 6:
			if (settings.useShiftOption) {
				if (!shifted) {
					shifted = true;
					settings.shifted = true;
					showKeypadType(6);
				} else {
					shifted = false;
					settings.shifted = false;
					showKeypadType(5);
				}
			} else {
				showKeypadType(5);
			}

			break;
		case 7:
			showKeypadType(8);
			break;
		case 8:
			if (settings.useShiftOption) {
				if (!shifted) {
					shifted = true;
					settings.shifted = true;
					showKeypadType(8);
				} else {
					shifted = false;
					settings.shifted = false;
					showKeypadType(7);
				}
			} else {
				showKeypadType(7);
			}

			break;
		default:
			break;
		}
	}
	
	public int getInputLength() {
		return settings.dataLength;
	}
	
	/**
	 * Changes only the cipher's key; blocks already stored in cipherData are left as they are.
	 */
	public void setSecureKey(byte[] secureKey) {
		cipher.setSecureKey(secureKey);
	}
	
	public byte[] getSecureKey() {
		return cipher.getSecureKey();
	}
	
	/**
	 * Must be called before either showKeypad method. With preventCapture set on API 14 and above,
	 * FLAG_SECURE is set on the host window and on the dialog window, which requires the context
	 * to be an Activity.
	 */
	public void init(Intent intent) {
		parseIntent(intent);
		if(this.preventCapture) {
			if(Build.VERSION.SDK_INT >= 14) {
				final Activity act = (Activity) this.context;
				act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
	        }
		  }
	}
	
	public void setTransKeyListener(ITransKeyActionListener listener) {
		transKeyListener = listener;
	}
	
	public void setTransKeyListenerEx(ITransKeyActionListenerEx tkListenerEx) {
		this.transKeyListenerEx = tkListenerEx;
	}
	
	public void setTransKeyListenerCallback(ITransKeyCallbackListener listener) {
		callbackListener = listener;
	}
	
	public void setTransKeyDialogListener(DialogListener listener) {
		dialogListener = listener;
	}

	@Override
	public void onDrawPopup(KeyInput ki) {
		LogUtil.log("TransKeyCtrl", CipherProvider.decode(""));
	}
	
	/**
	 * Sorts the codes from the keypad: -8 delete, -6 case or shift toggle, -5 complete, -10
	 * cancel, -1 change layout, -2 symbols, -3 back from symbols, and anything else is a character
	 * or space. Complete and cancel return early, so no hint update runs after dismiss.
	 */
	@Override
	public void onKey(KeyInput ki) {
		int ASCIICode = ki.keyCode;
		LogUtil.log(simpleName, StringDecoder.decode(""));
		if (ASCIICode == -8) {
			deleteLastChar();

			if (transKeyListenerEx != null) {
				transKeyListenerEx.input(1);
			}
		} else if (ASCIICode == -6) {
			switchKeypadType();
		} else if (ASCIICode == -5) {
			// Completion is refused while the field is below minLength; with minLength 4 and 2
			// characters, only the error dialog appears.
			if (settings.minLength > 0 && settings.dataLength < settings.minLength) {
				showErrorDialog();
				return;
			}

			if (settings.showCursor)
				removeCursor(passwordLayout);
			finished = true;
			dismiss();
			// Dismisses before sending the result; playKeySound still runs afterwards on this path
			// but not on cancel.
			finishWithError(null);
			playKeySound(ki);
			return;
		} else if (ASCIICode == -10) {
			if (settings.showCursor)
				removeCursor(passwordLayout);
			finished = true;
			dismiss();
			cancelWithMessage(null);
			return;

		} else if (ASCIICode == -1) {
			// Without sequentialKey the current keypad is rebuilt as it is; with it, the -1 key
			// swaps between the 5/6 pair and the 7/8 pair.
			if (!settings.sequentialKey) {
				showKeypadType(keypadDialog.keypadType);
			} else {
				if (keypadDialog.keypadType == 5 || keypadDialog.keypadType == 6) {
					showKeypadType(7);
				} else if (keypadDialog.keypadType == 7 || keypadDialog.keypadType == 8) {
					showKeypadType(5);
				}
			}

		} else if (ASCIICode == -2) {
			// When symbols are disabled, an alert with disableSymbolMessage, or the default text,
			// is shown instead of switching to keypad 9.
			if (settings.disableSymbol) {
				String defaultTitle = CipherProvider.decode("");
				if (settings.language == 0)
					defaultTitle = CipherProvider.decode("");
				else if (settings.language == 2)
					defaultTitle = StringDecoder.decode("");
				String defaultErrorMessage = StringDecoder.decode("");
				if (settings.disableSymbolMessage != null && settings.disableSymbolMessage.length() > 0) {
					defaultErrorMessage = settings.disableSymbolMessage;
				}
				new AlertDialog.Builder(context).setTitle(alertTitle).setMessage(defaultErrorMessage).setPositiveButton(defaultTitle, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			} else {
				// Keypad 9 stores the type to return to, and the -3 key goes back there, or to 5
				// when nothing was stored.
				if (keypadDialog.keypadType != 9) {
					settings.previousKeypadType = keypadDialog.keypadType;
					showKeypadType(9);
				}
			}
		} else if (ASCIICode == -3) {

			if(settings.previousKeypadType == 0) {
				settings.previousKeypadType = 5;
			}
			showKeypadType(settings.previousKeypadType);
		} else {
			// When disableSpace is set, space is dropped before handleCharKey, so no sound plays
			// and the hint is not updated.
			if (settings.disableSpace) {
				if (ASCIICode == -4) {
					return;
				}
			}

			if(handleCharKey(ki)) {
				if (transKeyListenerEx != null) {
					transKeyListenerEx.input(0);
				}
			}

		}

		playKeySound(ki);

		updateHint();
	}
	
	/**
	 * Runs on every show. It clears earlier input, builds the keypad chosen by showKeypad, and
	 * then sizes the keypad frame to the keypad width plus padding on both sides, for example 900
	 * + 2 * 16 = 932 px.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (keypadDialog != null) {
			keypadDialog.setVisibility(View.VISIBLE);
		}
		ClearAllData();
		openKeypad(keypadType, keypadWidth);
		// When the keypad reports no width, the frame falls back to the keypadWidth computed by
		// showKeypad.
		if ((int) keypadDialog.getKeypadWidth() > 0) {
			int paddingId = resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName());
			int padding = (int) resources.getDimension(paddingId);
			findViewById(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()))
					.setLayoutParams(new FrameLayout.LayoutParams((int) keypadDialog.getKeypadWidth() + padding * 2, FrameLayout.LayoutParams.WRAP_CONTENT));
		} else {
			findViewById(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()))
					.setLayoutParams(new FrameLayout.LayoutParams(keypadWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		TextView labelText = (TextView) findViewById(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
		if (labelText != null) {
			labelText.setText(settings.label);
		}
		resumeCursor();
		updateHint();
		// Input is cleared once more when the keypad reports that it is not supported.
		if (!keypadDialog.isSupported()) {
			ClearAllData();
		}
	}
	/**
	 * Picks the layout from the keypadType field, with type 4 using its own layout. It then finds
	 * the views and sets up the input in that order, because setupInput reads the views that
	 * findViews finds. A key is generated if none is set yet.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(keypadType == 4
				? resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName())
				: resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));

		int backgroundId = resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName());
		findViewById(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()))
				.setBackgroundResource(backgroundId);

		findViews();
		setupInput();

		byte[] secureKey = cipher.getSecureKey();
		if (secureKey == null || secureKey.length == 0)
			cipher.generateSecureKey();

		cancelButton = findViewById(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
		// The navigation buttons take their visibility from the flags in effect at creation. Later
		// calls to the setters change only whether they are enabled.
		if (cancelButton != null) {
			cancelButton.setEnabled(cancelNaviEnabled);
			if (!cancelNaviEnabled)
				cancelButton.setVisibility(View.INVISIBLE);
			else
				cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(cancelListener);
		}

		completeButton = findViewById(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
		if (completeButton != null) {
			completeButton.setEnabled(completeNaviEnabled);
			if (!completeNaviEnabled)
				completeButton.setVisibility(View.INVISIBLE);
			else
				completeButton.setVisibility(View.VISIBLE);
			completeButton.setOnClickListener(completeListener);
		}

		// With both navigation buttons off, the whole navigation bar is removed from the layout.
		if (!completeNaviEnabled && !cancelNaviEnabled) {
			RelativeLayout naviLayout = (RelativeLayout) findViewById(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			if (naviLayout != null)
				naviLayout.setVisibility(View.GONE);
		}

		// Languages 1 to 7 each select their own backgrounds for the two buttons; any other value
		// keeps the layout's backgrounds.
		switch (settings.language) {
		case 1:
			if (completeButton != null)
				completeButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			if (cancelButton != null)
				cancelButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			break;
		case 2:
			if (completeButton != null)
				completeButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			if (cancelButton != null)
				cancelButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			break;
		case 3:
			if (completeButton != null)
				completeButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			if (cancelButton != null)
				cancelButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			break;
		case 4:
			if (completeButton != null)
				completeButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			if (cancelButton != null)
				cancelButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			break;
		case 5:
			if (completeButton != null)
				completeButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			if (cancelButton != null)
				cancelButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			break;
		case 6:
			if (completeButton != null)
				completeButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			if (cancelButton != null)
				cancelButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			break;
		case 7:
			if (completeButton != null)
				completeButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			if (cancelButton != null)
				cancelButton.setBackgroundResource(resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName()));
			break;
		default:
			break;
		}

		int rootId = resources.getIdentifier(CipherProvider.decode(""), StringDecoder.decode(""), context.getPackageName());
		// Passes the root view to the listener after every view has been set up, so it can adjust
		// the final layout.
		if(dialogListener != null)
			dialogListener.onViewCreated(this, findViewById(rootId));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Clears the character views and the stored blocks, dummy text and length together. settings
	 * must already exist, so this cannot run before parseIntent.
	 */
	public void ClearAllData() {
		if(passwordLayout != null && passwordLayout.getChildCount() > 0) {
			passwordLayout.removeAllViews();
		}
		settings.cipherData = null;
		settings.dataLength = 0;
		settings.dummyData = emptyValue;
		updateHint();
	}

	/**
	 * After the dialog's own handling, follows the same cancel path as the -10 key.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (settings.showCursor) {
			removeCursor(passwordLayout);
		}
		finished = true;
		dismiss();
		cancelWithMessage(null);
	}

	/**
	 * Acts only when transKeyListener is set and the click came from the clear button. It stops
	 * the hide timer, empties the field, puts back the cursor and reports input(2).
	 */
	@Override
	public void onClick(View view) {
		if (transKeyListener != null) {
			if (clearButton != null && view.getId() == clearButton.getId()) {
				if(toast != null)
					toast.cancel();
				handler.removeCallbacks(hideCharRunnable);
				ClearAllData();
				resumeCursor();
				updateHint();
				if (transKeyListenerEx != null) {
					transKeyListenerEx.input(2);
				}
			}
		}
	}
	
	/**
	 * widthUnit 1 treats customWidth as dp, 0 as pixels, and any other value computes the width,
	 * but only while keypadWidth is still 0. For example, a 1080 px display at density 3 is 360
	 * dp; 90% of that is 324 dp, below the 600 cap, so the width is 972 px.
	 */
	public void showKeypad(int keypadType, float customWidth, int widthUnit) {
		final int result = Utils.checkLicense(settings.license, context);
		if (result < 0) {
			Intent intent = new Intent();
			intent.putExtra("mTK_errorMessage", StringDecoder.decode("") + result);
			transKeyListener.cancel(intent);
			Toast.makeText(context, CipherProvider.decode("") + result, Toast.LENGTH_LONG).show();
			return;
		}
		byte[] secureKey = cipher.getSecureKey();
		if (secureKey == null || secureKey.length == 0)
			cipher.generateSecureKey();
		Display display = ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
		this.keypadType = keypadType;
		if (widthUnit == 1) {
			keypadWidth = (int) Utils.convertDpToPixel(customWidth, context);
		} else if (widthUnit == 0) {
			keypadWidth = (int) customWidth;
		} else {
			int maxWidth = defaultKeypadWidth;
			if(keypadType == 4)
				maxWidth = this.narrowKeypadWidth;
			if(keypadWidth == 0) {
				float width = 0.9f * Utils.convertPixelsToDp(display.getWidth(), context);
				width = width > maxWidth ? maxWidth : width;
				keypadWidth = (int) Utils.convertDpToPixel(width, context);
			}
		}
		show();
		finished = false;
	}

	/**
	 * Derives a 16-byte cipher key from a byte secret by passing an empty salt, 1024 and 16 to
	 * KeyDeriver.derive; parseIntent calls it for crypt type 1.
	 */
	public byte[] generateKey(byte[] password) throws GeneralSecurityException {
		byte[] salt = {};
		return KeyDeriver.derive(CipherProvider.decode(""), password, salt, 1024, 16);
	}

	/**
	 * Set before show so onCreate can make the button visible; after creation only its enabled
	 * state changes.
	 */
	public void setCancelNaviBtnEnable(boolean e) {
		cancelNaviEnabled = e;
		if (cancelButton != null) {
			cancelButton.setEnabled(e);
		}
	}
	public void setCompleteNaviBtnEnable(boolean e) {
		completeNaviEnabled = e;
		if (completeButton != null) {
			completeButton.setEnabled(e);
		}
	}
	
	/**
	 * The navigation buttons end input the same way as finishTransKey: cancel returns no data and
	 * complete sends the encrypted result.
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			finishTransKey(false);
		}
	};
	private View.OnClickListener completeListener = new View.OnClickListener() {
		public void onClick(View v) {
			finishTransKey(true);
		}
	};
	
	/**
	 * Reports whether the keypad view is shown, which is not the same as isShowKeypad, which
	 * checks the dialog window.
	 */
	public boolean isShown() {
		if(keypadDialog != null) {
			return keypadDialog.isShown();
		}
		return false;
	}

	public boolean isShowKeypad() {
		return this.isShowing();
	}

	/**
	 * Reads two hex digits per byte, high digit first; "0aff" gives 0x0a and (byte) 0xff.
	 */
	public byte[] toByteArray(String hex) {
	    int len = hex.length();
	    byte[] b = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	        b[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
	    }
	    return b;
	}

	public void setReArrangeKeapad(boolean isRe) {
		this.reArrangeKeypad = isRe;
		Utils.setReArrangeKeypad(context, isRe);
	}

	/**
	 * Ends input from code: true sends the encrypted result through done() and false cancels.
	 * Unlike the -5 key, this path does not check minLength.
	 */
	public void finishTransKey(boolean goNext) {
		updateHint();
		finished = true;
		dismiss();
		if (goNext) {
			finishWithError(null);
		} else {
			cancelWithMessage(null);
		}
	}
	
	/**
	 * Removes the cursor pair; resumeCursor appends a new pair at the end of the row.
	 */
	public void pauseCursor() {
		if (settings.showCursor) {
			removeCursor(passwordLayout);
		}
	}
	
	public void resumeCursor() {
		if (settings.showCursor) {
			addCursor(passwordLayout, context);
		}
	}
	
	/**
	 * Sets the keypad type and a width in pixels, where 0 means a width is computed from the
	 * display, then shows the dialog. It first clamps keypadWidthOption, which then becomes the
	 * cap for the computed width.
	 */
	@SuppressLint("NewApi")
	public void showKeypad(int type, int initialWidth) {
		final int result = Utils.checkLicense(settings.license, context);
		if (result < 0) {
			Intent intent = new Intent();
			intent.putExtra("mTK_errorMessage", StringDecoder.decode("") + result);
			transKeyListener.cancel(intent);
			Toast.makeText(context, CipherProvider.decode("") + result, Toast.LENGTH_LONG).show();
			return;
		}
		byte[] secureKey = cipher.getSecureKey();
		if (secureKey == null || secureKey.length == 0)
			cipher.generateSecureKey();
		Display display = ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
		this.keypadType = type;
		this.keypadWidth = initialWidth;
		int keypadWidthMax = defaultKeypadWidth;
		// Type 4 clamps the option to 200..400 dp; other types clamp it to 500..1000 dp, so 1200
		// becomes 1000 and 450 becomes 500.
		if (keypadType == 4) {
			keypadWidthMax = narrowKeypadWidth;
			if (keypadWidthOption >= keypadWidthMax + 100)
				keypadWidthOption = keypadWidthMax + 100;
			else if (keypadWidthOption <= keypadWidthMax - 100)
				keypadWidthOption = keypadWidthMax - 100;

			keypadWidthMax = keypadWidthOption;
		} else {
			if (keypadWidthOption >= keypadWidthMax + 400)
				keypadWidthOption = keypadWidthMax + 400;
			else if (keypadWidthOption <= keypadWidthMax - 100)
				keypadWidthOption = keypadWidthMax - 100;
			keypadWidthMax = keypadWidthOption;
		}
		LogUtil.log(simpleName, new StringBuilder().insert(0, CipherProvider.decode("")).append(keypadWidthMax).toString());
		// The computed width is 90% of the display width in dp, capped by the clamped option. A
		// 2560 px display at density 2 is 1280 dp; 90% is 1152 dp, capped to 1000, which gives
		// 2000 px.
		if(this.keypadWidth == 0) {
			((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getRotation();
			float width = 0.9f * Utils.convertPixelsToDp(display.getWidth(), context);
			this.resources.getDisplayMetrics();
			width = width > keypadWidthMax ? keypadWidthMax : width;
			
			keypadWidth = (int) Utils.convertDpToPixel(width, context);
		}
		show();
		finished = false;
	}
}
