/*
 * Drives an on-screen secure keypad. Each typed key is encrypted into a 16-byte block appended to
 * keypadState.cipherData. At the same time a random printable character is appended to dummyData,
 * and a character image, masked placeholder or blank text view is added to charContainer. One of
 * the init overloads must run first: it wires the views and calls initFromIntent, which sets up
 * the cipher key and normalises KeypadSettings from the intent extras. showKeypad then checks the
 * license, clears earlier input and builds a KeypadView through showKeypadType. KeypadView reports
 * presses to onDrawPopup and onKey, and done or cancel hands the listener an Intent filled by
 * putResultExtras.
 */
package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quarira.transkey.util.LogUtil;
import com.quarira.transkey.util.RandomSource;
import com.quarira.transkey.kdf.KeyDeriver;
import com.quarira.transkey.crypto.RsaPayloadEncrypter;
import com.quarira.transkey.mac.HmacUtil;
import com.quarira.transkey.text.StringDecoder;

import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * Acts as the click listener for the clear button (onClick) and as the IKeypadActionListener that
 * KeypadView calls with popup and key events.
 */
public class TransKeyCtrl implements View.OnClickListener, IKeypadActionListener  {
	private final String defaultValue;
	private static final String EMPTY = "";
	
	// Listeners for completion, callbacks and input events
	ITransKeyActionListener actionListener;
	ITransKeyCallbackListener callbackListener;
	ITransKeyActionListenerEx extendedListener;
	
	// Names of the images shown in the input field
	static String emptyImageName = "";
	static String backgroundImageName = "";
	/**
	 * Prefixes for drawable names that restoreCharViews uses when it rebuilds character images:
	 * index 0 for lowercase letters, 1 for uppercase letters, 2 for digits and some symbols, and 3
	 * for the remaining symbols.
	 */
	static String[] charNamePrefixes = {StringDecoder.decode(""),
										RandomSource.decode(""), 
										StringDecoder.decode(""), 
										RandomSource.decode(""), 
										StringDecoder.decode("")}; 
	
	// Sound instance on key pressed
	private int soundId;
	/**
	 * Created by initSound only when playSound is set; a soundId of 0 means no sound resource was
	 * found, and playKeySound then stays silent.
	 */
	private SoundPool soundPool;
	
	private final String logTag = getClass().getSimpleName();	
	
	// The control for display keyboard view
	private KeypadView keypadView;	
	/**
	 * Remembered so that showKeypad_changeOrientation can rebuild the same keypad type after a
	 * configuration change.
	 */
	private int currentKeypadType;
	
	// Current Keypad Setting
	private KeypadSettings keypadState;
	/**
	 * Captured from the input field in initFromIntent before inputTextSize is applied, so the
	 * blank text placeholders are sized from the field's original text size.
	 */
	private float baseTextSize;
	
	private LinearLayout.LayoutParams dividerLayoutParams;
	/**
	 * Uses scaledDensity, which converts the dp sizes from the settings and the 3-unit right
	 * margin of text placeholders into pixels.
	 */
	private float density;
	
	Context context;
	
	private Resources resources;
	
	// Content of input box
	EditText inputField;
	
	// Container of the masked characters
	LinearLayout charContainer;
	
	// Keypad View
	private FrameLayout keypadContainer;
	
	// for last character image on key click
	private ImageView naviImageView;
	
	// The cipher class instance
	private TransKeyCipher cipher;
	
	// Base scroll view
	private HorizontalScrollView scrollView;
	
	// Controller for HideTask 
	private Handler handler = new Handler();
	
	LayoutMonitor layoutMonitor = new LayoutMonitor(this);
	
	// HideTask for Remove keypress image automatically
	private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			refreshLastChar();
		}
	};
	
	// Counter of input actions
	private int currentIndex = 0;
	
	// Display position
	private int windowTop = 0;
	
	private boolean ready = false;
	
	// for Navigate Image Prefix
	private String naviPrefix = "";
	private String lastCharName = "";
	
	
	/**
	 * Set by the switch key (-1) just before showKeypadType; while true and toggleKeypadOnSwitch
	 * is off, the existing keypad view is rearranged instead of rebuilt, and showKeypadType resets
	 * it to false.
	 */
	private boolean switching = false;
	/**
	 * Gate for onKey and onDrawPopup; showKeypad, showKeypadType and animateShow set it to true,
	 * and animateHide sets it to false.
	 */
	private boolean touchEnabled;
	
	// The Current Window
	private Window window = null;
	
	// The toast messages
	private Toast toast = null;
	private RelativeLayout buttonLayer = null;
	private ImageButton closeButton = null;	
	
	// Support for ShiftOn
	private boolean shiftOn = false;
	/**
	 * When nonzero, showKeyPopup draws no popup on keypad type 4.
	 */
	private int keypressHeight;	
	/**
	 * Refreshed from keypadView.getScaleRate on each showKeypadType and used to scale masked
	 * character and cursor sizes.
	 */
	private float scaleRate = 0;
	
	// Drawable for Keys
	private Drawable fullKeyDrawable;
	/**
	 * Popup backgrounds loaded by loadKeyDrawables; showKeyPopup picks one by key type: full for
	 * keypad 4, normal for type 0, enter for type 10, other for the rest.
	 */
	private Drawable normalKeyDrawable;
	private Drawable otherKeyDrawable;
	private Drawable enterKeyDrawable;
	
	private boolean reArrange = true;
	/**
	 * Copied from the settings; when true, the max-length case calls
	 * callbackListener.maxTextSizeCallback instead of showing a toast, and minLengthCallback does
	 * the same for the minimum-length check.
	 */
	private boolean useCallback = false;
	private boolean minLengthCallback = false;
	/**
	 * addSeparator builds the wrap-content cursor-image layout params only while this is true, and
	 * later calls reuse dividerLayoutParams.
	 */
	private boolean firstLayout = true;
	/**
	 * Latched on the first masked image from scaleRate and not reset afterwards, so character
	 * images keep one size even after the keypad is rebuilt with a different scale.
	 */
	private float cachedScaleRate = 0;
	
	/**
	 * All five entries are set to one value by setAllFlags during initFromIntent and orientation
	 * changes.
	 */
	private boolean[] popupFlags = new boolean[5];
	
	private int layoutHeight = 0;
	private int actionBarSize = 0;
	
	/**
	 * The context must be an Activity, because its window is fetched here through a cast and later
	 * used for inset and status-bar measurement.
	 */
	public TransKeyCtrl(Context context) {
		super();
		defaultValue = "";
		touchEnabled = false;
		this.context = context;
		this.resources = context.getResources();
		window = ((Activity) this.context).getWindow();
		
		density = context.getResources().getDisplayMetrics().scaledDensity;
	}
	
	// Add input char to save secure address & view cipher
	private boolean addKeyInput(KeyInput key) throws NullPointerException {
		LogUtil.debug(logTag, RandomSource.decode(""));
		if (key.keyCode < 0 && key.keyCode != -4)
			return true;
		
		if (keypadState.maxLength <= keypadState.dataLength) {
			String mAlertWarn = keypadState.maxLengthMessage;
			if (mAlertWarn == null)
				return false;
			if (mAlertWarn.length() == 0)
				return false;
			
			// Callback block
			if (!useCallback) {
				if (toast != null)
					toast.setText(keypadState.maxLengthMessage);
				else
					toast = Toast.makeText(context, keypadState.maxLengthMessage, Toast.LENGTH_LONG);
				
				// Lifts the toast by a tenth of the keypad height; with a layout height of 800 the
				// y offset is -80.
				int verticalOffer = 0 - keypadView.layoutInfo.height / 10;
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, verticalOffer);
				toast.show();
			} else {
				if (callbackListener != null)
					callbackListener.maxTextSizeCallback();
			}
			
			hideKeyButtons();
			
			return false;
		}
		
		// Plaintext Format : 1 Byte keypad type + 1 Byte key index + 14 Bytes padding
		byte[] pt = new byte[16];
		
		// Stores both values plus one, so a key with code 3 on keypad type 5 becomes bytes 6 and
		// 4; restoreCharViews subtracts one to recover 5 and 3.
		pt[0] = (byte) (keypadView.keyPadType + 1);
		pt[1] = (byte) (key.keyCode + 1);
		
		// With sameKeyEncrypt the 14 padding bytes are random, so two presses of the same key give
		// different cipher blocks; otherwise they stay zero.
		if (keypadState.sameKeyEncrypt) {
			RandomSource random = RandomSource.getInstance();
			byte[] buf = new byte[14];
			random.nextBytes(buf);
			System.arraycopy(buf, 0, pt, 2, 14);
		}
				
		// Space is stored under fixed values 6 and 37 whatever keypad it was typed on, which
		// restoreCharViews decodes as type 5, index 36.
		if (key.keyCode == -4) {
			pt[0] = 6; pt[1] = 37;
		}
		
		byte[] ct;
		try {
			// Call the Encrypt Function
			ct = cipher.encryptData(pt, 16);
			
			// Keeps cipherData at exactly 16 * dataLength bytes: with two keys stored, 32 bytes
			// are copied into a new 48-byte array and the new block fills bytes 32 to 47.
			if (keypadState.dataLength > 0) {
				// Expand the array by one block
				byte[] copyED = new byte[16 * (keypadState.dataLength + 1)];
				System.arraycopy(keypadState.cipherData, 0, copyED, 0, keypadState.cipherData.length);
				System.arraycopy(ct, 0, copyED, keypadState.cipherData.length, ct.length);
				keypadState.cipherData = copyED;
			} else
				keypadState.cipherData = ct;
			
			keypadState.dataLength++;
			
		} catch (Exception ex) {
			completeWithResult(ex.getMessage());
			LogUtil.debug(StringDecoder.decode(""), ex.getStackTrace().toString());
			return false;
		}

		// A random printable character stands in for the typed key
		char uid = encodeKeyChar(key.keyCode);
		keypadState.dummyData += uid;
		int mChar = keypadState.inputType;
		
		// Input types 0, 2, 3 and 4 show key images; type 1, the only other value left after
		// initFromIntent, shows blank text views.
		if (mChar == 0 || mChar == 2 || mChar == 4 || mChar == 3)
			appendKeyImage(key);
		else
			appendCharView(key);
		
		// In one-shot shift mode, a key typed on shifted keypad 6 or 8 switches back to 5 or 7
		// unless the shift lock is on.
		if (keypadState.oneShotShift) {
			if (!shiftOn) {
				if (keypadView.keyPadType == 6)
					this.showKeypadType(5);
				else if (keypadView.keyPadType == 8)
					this.showKeypadType(7);
			}
		}

		return true;
	}
	
	/**
	 * Resolves key popup backgrounds by resource name in the app package. keypadLayouts[0] == 2
	 * selects another full-key image, which in portrait is stretched vertically when
	 * keyHeightScale is nonzero. The "other" key tries a second name when the first id is 0 and a
	 * third name when loading throws.
	 */
	private void loadKeyDrawables() {
		String packageName = context.getPackageName();
		
		int fullKeypad = resources.getIdentifier(StringDecoder.decode(""), RandomSource.decode(""), packageName);			
		if (keypadState.keypadLayouts[0] == 2) {
			fullKeypad = resources.getIdentifier(StringDecoder.decode(""), RandomSource.decode(""), packageName);	
		}
		fullKeyDrawable = resources.getDrawable(fullKeypad);

		if (resources.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (keypadState.keyHeightScale != 0) {
				fullKeyDrawable = scaleDrawable(fullKeyDrawable);
			}
		}
		
		int normal = resources.getIdentifier(StringDecoder.decode(""), RandomSource.decode(""), packageName);
		normalKeyDrawable = resources.getDrawable(normal);
		
		int other = resources.getIdentifier(StringDecoder.decode(""), RandomSource.decode(""), packageName);
		if (other == 0) {
			other = resources.getIdentifier(StringDecoder.decode(""), RandomSource.decode(""), packageName);
		}
		
		try {			
			otherKeyDrawable = resources.getDrawable(other);
		} catch (Exception ex) {
			other = resources.getIdentifier(StringDecoder.decode(""), RandomSource.decode(""), packageName);
			otherKeyDrawable = resources.getDrawable(other);
		}
		
		int enterKey = resources.getIdentifier(StringDecoder.decode(""), RandomSource.decode(""), packageName);
		enterKeyDrawable = resources.getDrawable(enterKey);
	}
	
	/**
	 * Letter keypads come in pairs: 5 with shifted 6, and 7 with shifted 8. Without one-shot mode,
	 * shift simply toggles within the pair; with it, the shifted keypad handles the lock described
	 * at shiftOn.
	 */
	private void toggleShift() {
		switch (keypadView.keyPadType) {
			case 5:
			{
				showKeypadType(6);
				break;
			}
			case 6:
			{	
				if (keypadState.oneShotShift) {
					if (!shiftOn) {
						shiftOn = true;
						keypadState.shifted = true;
						showKeypadType(6);
					} else {
						shiftOn = false;
						keypadState.shifted = false;
						showKeypadType(5);
					}
				} else
					showKeypadType(5);
				
				break;
			}	
			case 7:
			{
				showKeypadType(8);
				break;
			}
			case 8:
			{
				if (keypadState.oneShotShift) {
					if (!shiftOn) {
						shiftOn = true;
						keypadState.shifted = true;
						showKeypadType(8);
					} else {
						shiftOn = false;
						keypadState.shifted = false;
						showKeypadType(7);
					}
				} else
					showKeypadType(7);
				
				break;
			}
		}
	}
	
	/**
	 * Returns the visible frame's left edge only when a resource looked up by name in a fixed
	 * package has a positive id; otherwise 0. showKeyPopup subtracts it so that popups line up
	 * when the window does not start at the screen's left edge.
	 */
	private int getLeftInset() {
		Rect contentRect = new Rect();
		View decorView = window.getDecorView();
		decorView.getWindowVisibleDisplayFrame(contentRect);
		
		Resources systemResources = context.getResources();
		int resourceId = systemResources.getIdentifier(RandomSource.decode(""), StringDecoder.decode(""), RandomSource.decode(""));
		if (resourceId > 0) {
			return contentRect.left;
		}
		
		return 0;
	}
	
	/**
	 * The message defaults to minLength followed by a fixed suffix and is replaced by
	 * minLengthMessage when that is non-empty. alertButtonType 0 or 2 selects the button text;
	 * other values keep the default. With a non-empty alertTitle the dialog has a title and a
	 * message, otherwise the message becomes the title.
	 */
	private void showInvalidDialog() {
		String alertMessage = keypadState.minLength + StringDecoder.decode("");
		String keypadAlertMsg = keypadState.minLengthMessage;
		if (keypadAlertMsg != null && keypadAlertMsg.length() > 0)
			alertMessage = keypadState.minLengthMessage;
		
		// Manage alert button text
		String alertBtnText = RandomSource.decode("");
		switch (keypadState.alertButtonType) {
			case 0:
			{
				alertBtnText = RandomSource.decode("");
				break;
			}
			case 2:
			{
				alertBtnText = StringDecoder.decode("");
				break;
			}
		}
		
		String dialogTitle = keypadState.alertTitle;
		if (dialogTitle != null && dialogTitle.length() > 0) {
			new AlertDialog.Builder(context).setTitle(keypadState.alertTitle).setMessage(alertMessage)
			.setPositiveButton(alertBtnText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			
			return;
		} else {
			new AlertDialog.Builder(context).setTitle(alertMessage)
			.setPositiveButton(alertBtnText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}
	
	/**
	 * Sets up the cipher key, then reads and normalises KeypadSettings. Key choice: keyMode 0
	 * generates a random key. Without a source salt, a supplied key extra is used, or a random key
	 * is generated when it is absent. With a salt, a key is derived: two salts plus an iteration
	 * count when the second salt is non-empty, otherwise the one-salt variant. If derivation
	 * fails, the key comes from a further extra. Views set by init are used here, so init must
	 * assign them first.
	 */
	private void initFromIntent(Intent intent) {
		setAllFlags(true);
		new Exception().getStackTrace();

		int keyMode = intent.getIntExtra("", 0);
		String secureKeySeed = intent.getStringExtra("");
		if (secureKeySeed == null) secureKeySeed = EMPTY;

		cipher = new TransKeyCipher(secureKeySeed);
		
		byte[] keySaltSrc = intent.getByteArrayExtra("");
		byte[] keySaltDst = intent.getByteArrayExtra("");
		int keyIterations = intent.getIntExtra("", 0);
		if (keyMode == 0) {
			cipher.generateSecureKey();
		} else if (keySaltSrc == null) {
			byte[] derKey = intent.getByteArrayExtra("");
			if (derKey != null) {
				cipher.setSecureKey(derKey);
			} else {
				cipher.generateSecureKey();
			}
		} else {
			byte[] secKey = null;
			try {
				if (keySaltDst != null && keySaltDst.length != 0) {
					secKey = generateKey(keySaltSrc, keySaltDst, keyIterations);
				} else {
					secKey = generateKey(keySaltSrc);
				}
			} catch (NoSuchAlgorithmException | InvalidKeySpecException ex) {
				LogUtil.debug(StringDecoder.decode(""), ex.getStackTrace().toString());
			} catch (Exception ex) {
				LogUtil.debug(RandomSource.decode(""), ex.getStackTrace().toString());
			}

			if (secKey != null) {
				cipher.setSecureKey(secKey);
			} else {
				byte[] demKey = intent.getByteArrayExtra("");
				cipher.setSecureKey(demKey);
			}
		}
		
		// initialize class instance variable
		keypadState = new KeypadSettings(intent.getExtras());
		useCallback = keypadState.useMaxLengthCallback;
		minLengthCallback = keypadState.useMinLengthCallback;
		// A non-positive maxLength becomes 16, a negative minLength becomes 0, and an inputType
		// outside 0 to 4 falls back to 0.
		if (keypadState.maxLength <= 0)
			keypadState.maxLength = 16;
		if (keypadState.minLength < 0)
			keypadState.minLength = 0;
		switch (keypadState.inputType) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			default:
			{
				keypadState.inputType = 0;
				break;
			}	
		}
		
		if (keypadState.optionText == null)
			keypadState.optionText = EMPTY;
		
		// Any value other than 1 is treated as 0; mode 1 makes putResultExtras add the device hash
		// and its signature.
		keypadState.commonDataMode = intent.getIntExtra("", 0);
		if (keypadState.commonDataMode != 1)
			keypadState.commonDataMode = 0;
		
		// Converts dp to pixels: a dpHeight of 50 at density 2.0 becomes 100.
		keypadState.dpHeight = (int) (keypadState.dpHeight * density);
		keypadState.dpWidth = (int) (keypadState.dpWidth * density);
		keypadState.dpMargin = (int) (keypadState.dpMargin * density);
		
		// Defaults to 40; values outside 30 to 100 become 30, so after this point maskAmount is
		// always positive and the scaled sizing branches elsewhere are the ones taken.
		keypadState.maskAmount = intent.getIntExtra("", 40);
		if (keypadState.maskAmount < 30 || keypadState.maskAmount > 100)
			keypadState.maskAmount = 30;
		
		if (closeButton != null)
			closeButton.setOnClickListener(this);
		
		if (keypadState.useClearButton == false) {
			if (closeButton != null)
				closeButton.setVisibility(View.GONE);
			
			// Without a clear button, the scroll view gets 8 dp side margins, 24 px each at a
			// display density of 3.
			if (scrollView != null) {
				ViewGroup.MarginLayoutParams lpMargin = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
				
				int newIntentValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							8, context.getResources().getDisplayMetrics());
				lpMargin.setMargins(newIntentValue, 0, newIntentValue, 0);
			}
		}
		
		
		clearAllData();
		// text initial
		int textSize = 0;
		// Existing text is deleted so the field only shows its hint, and the entered characters
		// appear as child views of charContainer.
		if (inputField != null) {
			baseTextSize = inputField.getTextSize();
			textSize = keypadState.inputTextSize;
			if (textSize > 0)
				inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			
			inputField.setHintTextColor(Color.GRAY);
			Editable temp = inputField.getText();
			int remain = temp.length();
			if (remain > 0)
				temp.delete(0, remain);
		}
		
		// A full-screen theme sets fullScreen, which makes measureStatusBar skip measuring and
		// leave windowTop unchanged.
		int displayFlag = this.getThemeFlags();
		if (displayFlag == android.R.style.Theme_Black_NoTitleBar_Fullscreen || 
			displayFlag == android.R.style.Theme_NoTitleBar_Fullscreen || 
			displayFlag == android.R.style.Theme_Translucent_NoTitleBar_Fullscreen || 
			displayFlag == android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen || 
			displayFlag == android.R.style.Theme_Light_NoTitleBar_Fullscreen) {
			keypadState.fullScreen = true;
		}	

		// Chooses between rebuilding images from decrypted blocks and plain placeholders,
		// following the same inputType split as addKeyInput.
		if (keypadState.dummyData.length() > 0) {
			int mChar = keypadState.inputType;
			
			if (mChar == 0 || mChar == 2 || mChar == 4 || mChar == 3)
				restoreCharViews();
			else
				appendPlaceholders();
		}
		
		// The keypad stays invisible until showKeypad makes it visible.
		if (keypadView != null)
			keypadView.setVisibility(View.INVISIBLE);

		if (keypadContainer != null) {
			keypadContainer.setVisibility(View.INVISIBLE);
		}
		
		if (keypadState.playSound) {
			initSound(context);
		}
	}
	
	@SuppressLint("NewApi")
	private void animateShow(ViewGroup parent) {
		if (keypadState.useAnimation == false || keypadState.keepKeypadVisible) return;
		LogUtil.debug(logTag, RandomSource.decode(""));
		setOnTouchEnable(true);
		
		AnimationSet animSet = new AnimationSet(true);
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, 
				Animation.RELATIVE_TO_SELF, 0);
		
		animation.setDuration(300);
		animSet.addAnimation(animation);
		parent.startAnimation(animSet);
	}
	
	/**
	 * Used for input type 1: it adds an empty text view whose size is set by maskAmount and
	 * scaleRate. The cursor is removed first and added again at the end, so it stays the last
	 * child. Unless hideImmediately is set, it restarts the mask timer, except for input type 4.
	 */
	private void appendCharView(KeyInput key) {
		// remove divider
		if (keypadState.showCursor)
			this.removeDivider(charContainer);
	
		TextView value = new TextView(context) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);				
				scrollToEnd();
			}
		};
		
		value.setText(EMPTY);
		value.setTextColor(Color.BLACK);
		
		float textSize = baseTextSize;
		if (keypadState.maskAmount > 0) {
			// With baseTextSize 40, maskAmount 40 and scaleRate 1, the size becomes 40 * 60 / 100
			// = 24, and 24 * 0.75 = 18 is set.
			textSize = (float) (((float) (textSize * (100 - keypadState.maskAmount)) / 100) * scaleRate);
			value.setTextSize((float) (textSize * 0.75));
		} else
			value.setTextSize(textSize);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = (int) (density * 3);
		lp.gravity = Gravity.CENTER;
		
		value.setLayoutParams(lp);
		
		if (charContainer != null)
			charContainer.addView(value);

		int idxImage = context.getResources().getIdentifier(EMPTY, StringDecoder.decode(""), context.getPackageName());
		Drawable image = (Drawable) context.getResources().getDrawable(idxImage);
		
		if (naviImageView != null) {
			naviImageView.setImageDrawable(image);
			naviImageView.setFocusable(false);
		}
		
		// append divider
		if (keypadState.showCursor) {
			this.addSeparator(charContainer, context);
		}
		
		hideKeyButtons();
		
		// Unless masking immediately, schedule the masking task after the keystroke
		if (keypadState.hideImmediately == false) {
			handler.removeCallbacks(hideTask);
			if (keypadState.inputType != 4) {
				handler.postDelayed(hideTask, keypadState.maskDelaySeconds * 1000);
			}
		}
	}
	
	/**
	 * Unless keepKeypadOnDone is set, it hides the keypad with animation, also sets it GONE unless
	 * keepKeypadVisible is set, and clears the navigation image and clear button. A non-empty
	 * errorCode adds two error extras before the encrypted result extras are attached and done is
	 * called.
	 */
	private void completeWithResult(String errorCode) {		
		if (keypadView != null)
			LogUtil.debug(EMPTY, RandomSource.decode("") + keypadView.keyPadType + StringDecoder.decode("") + keypadView);
		
		if (keypadState.keepKeypadOnDone == false) {
			animateHide(keypadContainer);
			if (keypadState.keepKeypadVisible == false)
				keypadContainer.setVisibility(View.GONE);
			
			if (naviImageView != null)
				naviImageView.setImageDrawable(null);
			
			if (closeButton != null && keypadState.useClearButton) {
				closeButton.setVisibility(View.INVISIBLE);
			}
		}

		if (actionListener != null) {
			Intent data = new Intent();
			if (errorCode != null && errorCode.length() > 0) {
				data.putExtra("", 0);
				data.putExtra("", errorCode);
			}
			
			putResultExtras(data);
			actionListener.done(data);
		}
	}
	
	/**
	 * Reports whether any child of the layout is a CursorView.
	 */
	private boolean containsDivider(LinearLayout layout) {
		int childCount = layout.getChildCount();
		for (int idx = 0; idx < childCount; idx++) {
			if (layout.getChildAt(idx) instanceof CursorView)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Checks the platform action bar first, then the support action bar after a class lookup by
	 * name. Any exception, such as a context that is not an AppCompatActivity, counts as no action
	 * bar.
	 */
	private boolean hasActionBar() {
		try {
			if (((Activity) context).getActionBar() != null && ((Activity) context).getActionBar().isShowing()) {
				return true;
			}
		} catch (Exception hasActionBar_ex) {}
		
	    try {
	    	Class.forName(StringDecoder.decode(""));
	    	if (((AppCompatActivity) context).getSupportActionBar() != null && ((AppCompatActivity) context).getSupportActionBar().isShowing()) {
                return true;
	    	}
	    } catch(Exception hasActionBar_ex) {}
				
		return false;
	}
	
	/**
	 * Reads a theme resource id by calling a Context method named at runtime through reflection;
	 * any failure returns 0, which matches none of the full-screen theme ids.
	 */
	private int getThemeFlags() {
		Method method = null;
				
		try {
			method = Context.class.getMethod(RandomSource.decode(""));
			method.setAccessible(true);
			
			return (Integer) method.invoke(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return 0;
	}
	
	/**
	 * Hides every child of buttonLayer (the popup background and label buttons, tagged 0 and 1)
	 * without removing them, so showKeyPopup can reuse them; buttonLayer must already be set by
	 * init.
	 */
	private void hideKeyButtons() {
		int buttonCount = buttonLayer.getChildCount();
		LogUtil.debug(logTag, RandomSource.decode("") + buttonCount);
		for (int idxButton = 0; idxButton < buttonCount; idxButton++) {
			View buttonView = buttonLayer.getChildAt(idxButton);
			buttonView.setVisibility(View.GONE);
		}
	}
	
	private void logKeyEvent(KeyInput key) {
		if (keypadState.playSound == false)
			LogUtil.debug(RandomSource.decode(""), StringDecoder.decode(""));
	}
	
	/**
	 * Plays the click only in normal ringer mode, so silent and vibrate modes get no sound, and
	 * only when a sound was loaded.
	 */
	private void playKeySound() {
		if (keypadState.playSound == false)
			return;
		
		AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(""));
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			LogUtil.debug(RandomSource.decode(""), StringDecoder.decode(""));
			if (soundId != 0)
				soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}
	
	/**
	 * Rebuilds the character images from cipherData. For input types 1 to 4, every entry except
	 * the last gets the placeholder image. The remaining entries are decrypted: byte 0 minus one
	 * selects a keyset table for types 4 to 9, byte 1 minus one indexes it, and DEC_WORD turns the
	 * entry into a character whose class picks the image name. A keypad type outside 4 to 9 leaves
	 * the value 0.
	 */
	private void restoreCharViews() {
		int normalIdx;
		int specialIdx;
		
		Drawable symbol;
		int symbolId;
		byte[] ct = new byte[16];
		
		if (keypadState.dataLength > 0) {
			for (int idx = 0; idx < keypadState.dataLength; idx++) {
				int lastIdx = keypadState.dataLength;
				--lastIdx;
				// Masked modes show only the last character, the others as placeholders
				if ((keypadState.inputType == 2 || keypadState.inputType == 3 || 
					keypadState.inputType == 4 || keypadState.inputType == 1) && idx != lastIdx) {
					symbolId = context.getResources().getIdentifier(emptyImageName, RandomSource.decode(""), context.getPackageName());
					symbol = (Drawable) context.getResources().getDrawable(symbolId);
				} else {
					System.arraycopy(keypadState.cipherData, idx * 16, ct, 0, 16);
					
					byte[] pt = cipher.decryptData(ct, 16);
					normalIdx = (int) pt[0] - 1;
					specialIdx = (int) pt[1] - 1;
					
					int value = 0;
					switch (normalIdx) {
						case 4:
						{
							value = TransKeyActivity.keysetType4[specialIdx];
							break;
						}
						case 5:
						{
							value = TransKeyActivity.keysetType5[specialIdx];
							break;
						}
						case 6:
						{
							value = TransKeyActivity.keysetType6[specialIdx];
							break;
						}
						case 7:
						{
							value = TransKeyActivity.keysetType7[specialIdx];
							break;	
						}
						case 8:
						{
							value = TransKeyActivity.keysetType8[specialIdx];
							break;
						}
						case 9:
						{
							value = TransKeyActivity.keysetType9[specialIdx];
							break;
						}
					}
					
					char plainChar = (char) TransKeyCipher.DEC_WORD(value);
					// Letters are named by alphabet position: 'd' gives prefix 0 plus 3, and 'D'
					// gives prefix 1 plus 3. Digits use the key index instead.
					if (Character.isLowerCase(plainChar))
						lastCharName = charNamePrefixes[0] + (plainChar - 97);
					else if (Character.isUpperCase(plainChar))
						lastCharName = charNamePrefixes[1] + (plainChar - 65);
					else if (Character.isDigit(plainChar))
						lastCharName = charNamePrefixes[2] + specialIdx;
					else if (Character.isWhitespace(plainChar))
						lastCharName = StringDecoder.decode("");
					else {
						// Symbol indexes 10 to 20 share the digit prefix; from 21 upward they are
						// shifted down by 11, so index 25 maps to prefix 3 plus 14.
						if (specialIdx >= 10 && specialIdx < 21) {
							lastCharName = charNamePrefixes[2] + specialIdx;
						} else if (specialIdx >= 21) {
							lastCharName = charNamePrefixes[3] + (specialIdx - 11);
						} else {
							lastCharName = charNamePrefixes[3] + specialIdx;
						}
					}

					symbolId = context.getResources().getIdentifier(lastCharName, RandomSource.decode(""), context.getPackageName());
					symbol = (Drawable) context.getResources().getDrawable(symbolId);
				}
				
				ImageView temp = new ImageView(context) {
					@Override
					protected void onSizeChanged(int w, int h, int oldw, int oldh) {
						super.onSizeChanged(w, h, oldw, oldh);
						scrollToEnd();
					}
				};
				
				// Only API levels up to 3 get the extra 7 px top margin.
				if (android.os.Build.VERSION.SDK_INT <= 3) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = 7;
					temp.setLayoutParams(params);
				}
				
				// An image 60 px wide with maskAmount 40 and scaleRate 1.5 becomes 60 * 60 / 100 =
				// 36, then 36 * 1.5 = 54 px.
				if (keypadState.maskAmount > 0) {
					int tempWidth = (int) (((float) (symbol.getIntrinsicWidth() * (100 - keypadState.maskAmount)) / 100) * scaleRate);
					int tempHeight = (int) (((float) (symbol.getIntrinsicHeight() * (100 - keypadState.maskAmount)) / 100) * scaleRate);
					LinearLayout.LayoutParams setLayout = new LinearLayout.LayoutParams(tempWidth, tempHeight);
					temp.setLayoutParams(setLayout);
				}
				
				temp.setImageDrawable(symbol);
				charContainer.addView(temp);
				
				// Each iteration overwrites the navigation image, so it ends up showing the last
				// restored character.
				if (naviImageView != null) {
					String resPath = StringDecoder.decode("") + naviPrefix + EMPTY + RandomSource.decode("") + context.getPackageName();
					LogUtil.debug(StringDecoder.decode(""), resPath);
					
					int naviId = context.getResources().getIdentifier(naviPrefix + lastCharName, RandomSource.decode(""), context.getPackageName());
					Drawable naviImage = (Drawable) context.getResources().getDrawable(naviId);
					
					naviImageView.setImageDrawable(naviImage);
					naviImageView.setFocusable(false);
				}
			}
		}
	}
	
	/**
	 * Called from the onSizeChanged of each added view, so the scroll happens after layout and the
	 * newest character stays in view.
	 */
	private void scrollToEnd() {
		scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	}
	
	/**
	 * Adds one blank text view per dummyData character, sized like those of appendCharView, and
	 * then a single cursor at the end.
	 */
	private void appendPlaceholders() {
		if (keypadState.dummyData.length() > 0) {
			for (int idx = 0; idx < keypadState.dummyData.length(); idx++) {
				TextView value = new TextView(context) {
					@Override
					protected void onSizeChanged(int w, int h, int oldw, int oldh) {
						super.onSizeChanged(w, h, oldw, oldh);
						scrollToEnd();
					}
				};
				
				value.setText(EMPTY);
				value.setTextColor(Color.BLACK);
				
				float textSize = baseTextSize;
				if (keypadState.maskAmount > 0) {
					textSize = (float) (((float) (textSize * (100 - keypadState.maskAmount)) / 100) * scaleRate);
					value.setTextSize((float) (textSize * 0.75));
				} else
					value.setTextSize(textSize);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.rightMargin = (int) (density * 3);
				lp.gravity = Gravity.CENTER;
				
				value.setLayoutParams(lp);
				
				charContainer.addView(value);

				int idxImage = context.getResources().getIdentifier(EMPTY, StringDecoder.decode(""), context.getPackageName());
				Drawable image = (Drawable) context.getResources().getDrawable(idxImage);
				
				if (naviImageView != null) {
					naviImageView.setImageDrawable(image);
					naviImageView.setFocusable(false);
				}
			}
			// append divider
			if (keypadState.showCursor)
				this.addSeparator(charContainer, context);
		}
	}
	
	/**
	 * On keypads other than type 4, space is clickable only while the input is below maxLength; on
	 * type 4 it is always clickable.
	 */
	private void updateSpaceKey() {
		if (keypadView == null || keypadState == null) 
			return;
		
		if (keypadView.keyPadType != 4) {
			if (keypadState.maxLength != keypadState.dataLength) {
				ImageView spaceKey = keypadView.getSpaceKey();
				if (spaceKey != null) {
					spaceKey.setClickable(true);
				}
			} else {
				ImageView spaceKey = keypadView.getSpaceKey();
				if (spaceKey != null) {
					spaceKey.setClickable(false);
				}
			}
		} else {
			ImageView spaceKey = keypadView.getSpaceKey();
			if (spaceKey != null) {
				spaceKey.setClickable(true);
			}
		}
	}

	/**
	 * Removes the cursor together with its companion view, so the last child is the newest
	 * character; it deletes that view and adds the cursor back. Both input-type branches do the
	 * same view work, and the second also requests garbage collection. The stored data shrinks
	 * only when dummyData is non-empty, so backspace on an empty field only adjusts views.
	 */
	private void deleteLastChar() {
		int mChar = keypadState.inputType;
		if (mChar == 0 || mChar == 2 || mChar == 3) {
			handler.removeCallbacks(hideTask);
			if (keypadState.showCursor)
				this.removeDivider(charContainer);

			int childerCount = 0;
			if (charContainer != null)
				childerCount = charContainer.getChildCount();

			if (childerCount > 0) {
				charContainer.removeViewAt(childerCount - 1);
				if (keypadState.showCursor)
					this.addSeparator(charContainer, context);
				scrollToEnd();
			} else if (childerCount == 0 && keypadState.showCursor) {
				this.addSeparator(charContainer, context);
			}
		} else {
			handler.removeCallbacks(hideTask);
			if (keypadState.showCursor)
				this.removeDivider(charContainer);
			int childerCount = 0;
			if (charContainer != null)
				childerCount = charContainer.getChildCount();
			if (childerCount > 0) {
				charContainer.removeViewAt(childerCount - 1);
				if (keypadState.showCursor)
					this.addSeparator(charContainer, context);
				scrollToEnd();
			} else if (childerCount == 0 && keypadState.showCursor) {
				this.addSeparator(charContainer, context);
			}
			System.gc();
		}
		
		if (keypadState.dummyData.length() > 0) {
			try {
				if (keypadState.dataLength > 1) {
					// Drops the last 16-byte block: with three keys stored, the first 32 bytes are
					// kept and dataLength becomes 2; with one key, cipherData becomes null.
					byte[] newEncData = new byte[16 * (keypadState.dataLength - 1)];
					System.arraycopy(keypadState.cipherData, 0, newEncData, 0, 16 * (keypadState.dataLength - 1));
					keypadState.cipherData = newEncData;
					keypadState.dataLength--;
				} else {
					keypadState.cipherData = null;
					keypadState.dataLength = 0;
				}
			} catch (Exception deleteException) {
				completeWithResult(deleteException.getMessage());
				LogUtil.debug(StringDecoder.decode(""), deleteException.getStackTrace().toString());
				return;
			}

			keypadState.dummyData = keypadState.dummyData.substring(0, keypadState.dummyData.length() - 1);
		}
		
		if (naviImageView != null)
			this.naviImageView.setImageDrawable(null);
		
		return;
	}
	
	@SuppressWarnings("deprecation")
	private void measureStatusBar() {
		if (keypadState.fullScreen)
			return;
		
		Rect contentRect = new Rect();
		View decorView = window.getDecorView();
		decorView.getWindowVisibleDisplayFrame(contentRect);
		windowTop = contentRect.top;
		
		TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
	}
	
	/**
	 * For input types 2, 3 and 4, it replaces the newest character view with the placeholder
	 * image, removing the cursor first and re-adding it only if one was there. Types 0 and 1 keep
	 * their views. In every case the popup buttons are hidden. It runs from hideTask, at the start
	 * of appendKeyImage to mask the previous character, and at once when hideImmediately is set.
	 */
	private void refreshLastChar() {
		int mChar = keypadState.inputType;
		if (mChar == 2 || mChar == 3 || mChar == 4) {
			boolean containDivier = false;
			
			if (keypadState.showCursor) {
				containDivier = removeDivider(charContainer);
			}
			
			int childerCount = 0;
			if (charContainer != null)
				childerCount = charContainer.getChildCount();
			if (childerCount > 0) {
				// Replace the last character with the masked image
				if (keypadState.inputType == 4) {
					if (childerCount >= 1)
						charContainer.removeViewAt(childerCount - 1);
				} else {
					charContainer.removeViewAt(childerCount - 1);
				}
				
				int idxImage = context.getResources().getIdentifier(emptyImageName, RandomSource.decode(""), context.getPackageName());
				Drawable image = (Drawable) context.getResources().getDrawable(idxImage);
				
				ImageView temp = new ImageView(context) {
					@Override
					protected void onSizeChanged(int w, int h, int oldw, int oldh) {
						super.onSizeChanged(w, h, oldw, oldh);
						scrollToEnd();
					}
				};
				
				if (cachedScaleRate == 0)
					cachedScaleRate = scaleRate;
				
				if (keypadState.maskAmount > 0) {
					int tempWidth = (int) (((float) (image.getIntrinsicWidth() * (100 - keypadState.maskAmount)) / 100) * cachedScaleRate);
					int tempHeight = (int) (((float) (image.getIntrinsicHeight() * (100 - keypadState.maskAmount)) / 100) * cachedScaleRate);
					
					float viewHeight = this.inputField.getHeight();
					// Images taller than the input field are scaled to 75% of its height: with a
					// field of 40 px and a 64x48 image, the rate is 0.46875, giving 30 px high and
					// 22 px wide.
					if (tempHeight > viewHeight) {
						float rate = (float) (viewHeight * 0.75 / tempHeight);
						tempWidth = (int) (tempWidth * rate);
						tempHeight = (int) (tempHeight * rate);
					}
					
					LinearLayout.LayoutParams setLayout = new LinearLayout.LayoutParams(tempWidth, tempHeight);
					temp.setLayoutParams(setLayout);
				}
				
				if (android.os.Build.VERSION.SDK_INT <= 3) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = 7;
					temp.setLayoutParams(params);
				}
				
				temp.setImageDrawable(image);
				// For type 4 the placeholder goes in at the index of the removed view, which after
				// the removal is the end of the row.
				if (keypadState.inputType == 4) {
					if (childerCount >= 1)
						charContainer.addView(temp, childerCount - 1);
				} else
					charContainer.addView(temp);
							
				if (keypadState.showCursor && containDivier)
					this.addSeparator(charContainer, context);
			}
		}

		hideKeyButtons();
	}
	
	// Random printable ASCII character
	private char encodeKeyChar(int a) {
		return (char) (RandomSource.getInstance().nextInt(93) + (int) 33);
	}
	
	private int getHeightOnKeypress() {
		return keypressHeight;
	}
	
	/**
	 * Keeps the width and multiplies the height by keyHeightScale, rounded, so a 100 px bitmap
	 * with scale 1.2 becomes 120 px. The drawable must be a BitmapDrawable, or the cast throws.
	 */
	private Drawable scaleDrawable(Drawable drawable) {
		Bitmap sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth(), Math.round(sourceBitmap.getHeight() * keypadState.keyHeightScale), false);
		
		return new BitmapDrawable(resources, scaledBitmap);
	}
	
	private String getCommonCode() {
		return ITranskeyCommon.getDeviceHash(this.context);
	}
	
	@SuppressLint({ "InlinedApi", "NewApi" })
	private void updateInputHint() {
		if (keypadState.dataLength == 0) {
			if (inputField != null) {
				inputField.setHint(keypadState.hint);
				inputField.setContentDescription(keypadState.hint);
			}
			
			if (closeButton != null && keypadState.useClearButton)
				closeButton.setVisibility(View.INVISIBLE);
			else if (closeButton != null && keypadState.useClearButton == false)
				closeButton.setVisibility(View.INVISIBLE);
		} else {
			if (inputField != null) {
				inputField.setHint(EMPTY);
				inputField.setContentDescription(keypadState.hint);
			}
			
			if (closeButton != null && keypadState.useClearButton)
				closeButton.setVisibility(View.VISIBLE);
			else if (closeButton != null && keypadState.useClearButton == false)
				closeButton.setVisibility(View.INVISIBLE);		
		}
		
		if (keypadState.maxLength <= keypadState.dataLength)
			return;
		
		updateSpaceKey();
	}
	
	/**
	 * A negative license status cancels with an error code and a toast. Otherwise it enables
	 * touch, records the type and reloads popup drawables. The keypad view is recycled and rebuilt
	 * unless a switch keeps the layout, in which case the same view only rearranges its keys.
	 * scaleRate is refreshed, the container is left holding only this view, and switching is
	 * cleared.
	 */
	private void showKeypadType(int keypadType) {
		int licenseStatus = Utils.checkLicense(keypadState.license, context);
		if (licenseStatus < 0) {
			LogUtil.debug(logTag, RandomSource.decode("") + licenseStatus);
			cancelWithError(StringDecoder.decode("") + licenseStatus);
			Toast.makeText(context, RandomSource.decode("") + licenseStatus, Toast.LENGTH_LONG).show();
			return;
		}
		
		setOnTouchEnable(true);
		currentKeypadType = keypadType;
		keypadState.keypadType = keypadType;
		loadKeyDrawables();

		if (keypadView != null) {
			keypadView.setVisibility(View.INVISIBLE);
		}
		
		Utils.setReArrangeKeypad(context, reArrange);
		if (!switching || keypadState.toggleKeypadOnSwitch) {
			recycleView(keypadView);
			keypadView = Utils.getKeypadView(keypadState.keypadLayouts[0], context, keypadState, switching, null);
			keypadView.keyPadType = keypadType;
			keypadView.setKeypadActionListener(this);
		} else {
			if (keypadView != null)
				keypadView.reArrangeKey();
		}
		
		scaleRate = keypadView.getScaleRate();
		keypadContainer.removeAllViews();
		keypadContainer.addView(keypadView);
		switching = false;
		keypadView.setVisibility(View.VISIBLE);
		if (keypadView != null)
			LogUtil.debug(EMPTY, StringDecoder.decode("") + keypadType + RandomSource.decode("") + keypadView);
	}
	
	/**
	 * Shows two reused buttons in buttonLayer: tag 0 is the key background and tag 1 is the key
	 * label image. On keypad 4 only the background is placed over the key's visible rect.
	 * Otherwise the background is raised by 70% of its height above the key: with key top 1500,
	 * windowTop 60 and height 200, the top margin is 1500 - (60 + 140) = 1300.
	 */
	private void showKeyPopup(int popupResId, KeyInput key) {
		// No popup on the full keypad while a keypress height is set
		if (getHeightOnKeypress() != 0 && keypadView.keyPadType == 4)
			return;
		
		int[] location = new int[2];
		key.getLocationOnScreen(location);
		int left = location[0];
		Rect contentRect = new Rect(); 
		key.getGlobalVisibleRect(contentRect); 
		int top = contentRect.top;

		int type = key.keyType; 
		
		Drawable bgImage = null;
		bgImage = fullKeyDrawable;
		
		if (keypadView.keyPadType != 4) {
			switch (type) {				
				case 0:
				{
					bgImage = normalKeyDrawable;
					break;
				}				
				case 10:
				{
					bgImage = enterKeyDrawable;
					break;
				}
				default:
				{
					bgImage = otherKeyDrawable;
					break;
				}
			}
		}

		final int cnt1 = buttonLayer.getChildCount();
		Button popupImageView = null;
		if (cnt1 > 0) {
			for (int idx = 0; idx < cnt1; idx++) {
				View view = buttonLayer.getChildAt(idx);
				Object object = view.getTag();
				if (object == null) continue;
				
				int shadowTag = ((Integer) object).intValue();	
				if (shadowTag == 0) {
					popupImageView = (Button) view;
					popupImageView.setVisibility(View.VISIBLE);
				}
			}
		}
		if (popupImageView == null) {
			popupImageView = new Button(context);
			popupImageView.setTag(0);
		}
		
		// Without a background the method stops before the new button is added to the layer.
		if (bgImage == null) return;
		popupImageView.setBackgroundDrawable(bgImage);
		
		RelativeLayout.LayoutParams popupImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int iw = bgImage.getIntrinsicWidth();
		int ih = bgImage.getIntrinsicHeight();
		int bgWidth = (int) ((iw) * keypadView.getScaleRate());
		int bgHeight = (int) ((ih) * keypadView.getScaleRate());
		
		if (keypadView.keyPadType == 4) {
			int marginLeft = key.keyLeft;
			int marginTop = top - windowTop;
			
			popupImageParams.width = contentRect.width();
			popupImageParams.height = contentRect.height();
			popupImageParams.setMargins(marginLeft, marginTop, 0, 0);
			
			if (cnt1 == 0)
				buttonLayer.addView(popupImageView, popupImageParams);
			else
				popupImageView.setLayoutParams(popupImageParams);
			
			return;
		}
		
		int marginLeft = 0;
		int marginTop = (int) (top - (windowTop + (bgHeight * 0.7)));
	
		// Normal keys (type 0) align to the key's left edge; other keys are centred by subtracting
		// half of (background width - key width), and enter keys (type 10) subtract the full
		// difference so they line up on the right.
		if (type == 0)
			marginLeft = (int) (left);
		else {
			int tempLeft = (int) ((bgWidth) - key.keyWidth);
			if (type != 10)
				tempLeft = tempLeft/2;
			marginLeft = (int) (left - tempLeft);
		}
		
		LogUtil.debug(logTag, StringDecoder.decode("") + getLeftInset());
		marginLeft = marginLeft - getLeftInset();
		
		popupImageParams.width = bgWidth;
		popupImageParams.height = bgHeight;
		popupImageParams.setMargins(marginLeft, marginTop, 0, 0);
		
		if (cnt1 == 0)
			buttonLayer.addView(popupImageView, popupImageParams);
		else {
			popupImageView.setLayoutParams(popupImageParams);
		}
		
		int cnt2 = buttonLayer.getChildCount();
		Button tempImageView = null;
		if (cnt2 > 0) {
			for (int idxChild = 0; idxChild < cnt2; idxChild++) {
				View view = buttonLayer.getChildAt(idxChild);
				Object object = view.getTag();
				if (object == null) continue;
				
				int shadowTag = ((Integer) object).intValue(); 
				if (shadowTag == 1) {
					tempImageView = (Button) view;
					tempImageView.setVisibility(View.VISIBLE);
				}
			}
		}
		if (tempImageView == null) {
			tempImageView = new Button(context);
			tempImageView.setTag(1);
		}

		RelativeLayout.LayoutParams tempImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		Drawable img = resources.getDrawable(popupResId);
		tempImageView.setBackgroundDrawable(img);
		
		int imgWidth = (int) ((img.getIntrinsicWidth() * 1.0));
		int imgHeight = (int) ((img.getIntrinsicHeight() * 1.0));
		
		imgWidth = (int) ((imgWidth) * keypadView.getScaleRate());
		imgHeight = (int) ((imgHeight) * keypadView.getScaleRate());
		
		tempImageParams.width = imgWidth;
		tempImageParams.height = imgHeight;
		
		int alignLeft = 0;
		int alignTop = 0;

		// The label is centred horizontally on the background. Its vertical offset reuses the
		// horizontal gap scaled by 1.5 in portrait or 1.1 in landscape: a 120 px background and a
		// 60 px label give 30, so 45 px in portrait.
		int orient = context.getResources().getConfiguration().orientation;
		double multiVal = 1.5;

		if (orient == Configuration.ORIENTATION_LANDSCAPE)
			multiVal = 1.1;
		
		boolean basisKey = true;
		
		if (!(bgImage == normalKeyDrawable || bgImage == enterKeyDrawable))
			basisKey = false;
		
		if (basisKey) {
			alignLeft = (int) ((bgWidth * 1.0) - imgWidth);
			alignLeft = alignLeft/2;
		} else {
			alignLeft = (int) ((bgWidth) - imgWidth)/2;
		}
		
		alignTop = (bgWidth - imgWidth)/2;
		
		tempImageParams.setMargins(marginLeft + alignLeft, marginTop + (int) (alignTop * multiVal), 0, 0);
		
		// A count of 1 means only the background button exists, so the label button is new and
		// must be added; otherwise the existing one gets the new params.
		if (cnt2 == 1)
			buttonLayer.addView(tempImageView, tempImageParams);
		else {
			tempImageView.setLayoutParams(tempImageParams);
		}
	}
	
	/**
	 * Creates a pool of up to five streams on the music stream and loads the key sound only if its
	 * resource id resolves.
	 */
	private void initSound(Context context1) {
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		int keypadSoundId = context.getResources().getIdentifier(StringDecoder.decode(""), RandomSource.decode(""), context1.getPackageName());
		
		if (keypadSoundId != 0)
			soundId = soundPool.load(context1, keypadSoundId, 1);
	}
	
	/**
	 * Fills the result Intent. With input it adds: the hex cipher text; that text with its HMAC
	 * over the lower-cased hex in front; an RSA-wrapped copy when rsaPublicKey is non-empty; a
	 * version padded to maxLength blocks and signed again; the dummy text, key, length and a
	 * key-plus-data string. Without input it adds empty values, the key and length 0.
	 * commonDataMode 1 adds the device hash and its HMAC in both cases.
	 */
	private void putResultExtras(final Intent intentExtra) {
		if (keypadState.dummyData.length() > 0) {
			String cipherText = TransKeyCipher.asHexString(keypadState.cipherData);
			intentExtra.putExtra("", cipherText);
			
			byte[] secureKey = cipher.getSecureKey();
			String keyHash = TransKeyCipher.asHexString(HmacUtil.compute(cipherText.toLowerCase(), secureKey, 16));
			String cipherTextSig = keyHash + cipherText;
			intentExtra.putExtra("", cipherTextSig);
			
			if ((keypadState.rsaPublicKey != null) && (keypadState.rsaPublicKey.equals("") == false)) {
				String cipherDataEnc = RsaPayloadEncrypter.encrypt(keypadState.rsaPublicKey, cipherTextSig, secureKey);
				intentExtra.putExtra("", cipherDataEnc);
			}
			
			// Pad the cipher text with dummy blocks up to the maximum length
			if ((keypadState.dataLength > 0) && (keypadState.dataLength < keypadState.maxLength)) {
				for (int idxPad = 0, cipherPadSize = keypadState.maxLength - keypadState.dataLength; idxPad < cipherPadSize; idxPad++) {
					byte[] padDummyPT = new byte[16];
					padDummyPT[0] = 0x00; padDummyPT[1] = 0x00;
					
					if (keypadState.sameKeyEncrypt == true) {
						RandomSource random = RandomSource.getInstance();
						byte[] padDummyBuf = new byte[14];
						random.nextBytes(padDummyBuf);
						System.arraycopy(padDummyBuf, 0, padDummyPT, 2, 14);
					} else {
						byte padDummyBuf[] = new byte[14];
						System.arraycopy(padDummyBuf, 0, padDummyPT, 2, 14);
					}
					
					byte[] padDummyCT = cipher.encryptData(padDummyPT, 16);
					String padDummyString = Utils.byteArrayToHex(padDummyCT);
					cipherText += padDummyString;
				}
			}
			
			// This signature covers the padded text, while the earlier one covers only the real
			// blocks.
			String cipherTextPaddingHash = TransKeyCipher.asHexString(HmacUtil.compute(cipherText.toLowerCase(), secureKey, 16));
			String cipherTextSigWithPadding = cipherTextPaddingHash + cipherText;
			
			intentExtra.putExtra("", cipherTextSigWithPadding);
			intentExtra.putExtra("", keypadState.dummyData);
			intentExtra.putExtra("", cipher.getSecureKey());
			intentExtra.putExtra("", keypadState.dataLength);

			intentExtra.putExtra("", 
					StringDecoder.decode("") + TransKeyCipher.asHexString(cipher.getSecureKey()) + TransKeyCipher.asHexString(keypadState.cipherData));
			
			if (keypadState.commonDataMode == 1) {
				String encData = getCommonCode();
				String encDataSig = TransKeyCipher.asHexString(HmacUtil.compute(encData.toLowerCase(), secureKey, 16)) + encData;
				intentExtra.putExtra("", encData);
				intentExtra.putExtra("", encDataSig);
			}
		} else {
			intentExtra.putExtra("", EMPTY);
			intentExtra.putExtra("", cipher.getSecureKey());
			intentExtra.putExtra("", EMPTY);
			intentExtra.putExtra("", 0);
			intentExtra.putExtra("", EMPTY);
			intentExtra.putExtra("", EMPTY);
			
			if (keypadState.commonDataMode == 1) {
				byte[] secureKeyMAC = cipher.getSecureKey();
				
				String encData = getCommonCode();
				String encDataSig = TransKeyCipher.asHexString(HmacUtil.compute(encData.toLowerCase(), secureKeyMAC, 16)) + encData;
				intentExtra.putExtra("", encData);
				intentExtra.putExtra("", encDataSig);
			}
		}
	}
	
	private void recycleView(View view) {
		RecycleUtils.recursiveRecycle(view);
		System.gc();
	}
	
	@SuppressLint("NewApi")
	private void animateHide(ViewGroup parent) {
		LogUtil.debug(logTag, StringDecoder.decode(""));
		setOnTouchEnable(false);
		
		if (keypadState.useAnimation && !(keypadState.keepKeypadVisible)) {
			AnimationSet animSet = new AnimationSet(true);
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, 
								  Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
								  Animation.RELATIVE_TO_SELF, 1);
			
			animation.setDuration(300);
			animSet.addAnimation(animation);
			parent.startAnimation(animSet);
		}
	}
	
	/**
	 * Adds the cursor at the end of charContainer. If the input field has no height yet, it starts
	 * a LayoutWaitThread and adds nothing. In cursor-image mode it adds one CursorView, 2 px wide,
	 * with a scaled image background. Otherwise it adds a 2 px CursorView followed by an invisible
	 * placeholder ImageView of the same height, which removeDivider later removes with it.
	 */
	final void addSeparator(LinearLayout charContainer, Context context) {
		if (inputField == null) return;
		
		float viewHeight = inputField.getHeight();
		if (viewHeight == 0) {
			// Retry once the input field has been laid out
			new LayoutWaitThread(this).start();
			return;
		}
		
		CursorView dividerView = new CursorView(context);
		ImageView temp = new ImageView(context);
		
		if (this.firstLayout && keypadState.useCursorImage)
			dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		else if (keypadState.useCursorImage == false)
			dividerLayoutParams = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);

		dividerView.setLayoutParams(dividerLayoutParams);

		if (keypadState.useCursorImage) {
			dividerView.useImage = true;
			int idxImage = context.getResources().getIdentifier(backgroundImageName, StringDecoder.decode(""), context.getPackageName());
			Drawable image = (Drawable) context.getResources().getDrawable(idxImage);
			dividerView.setBackgroundDrawable(image);

			if (keypadState.maskAmount > 0) {
				int tempHeight = (int) (((float) (image.getIntrinsicHeight() * (100 - keypadState.maskAmount)) / 100) * scaleRate);
				// Heights above the field height minus 20 become 65% of the field height: with a
				// 60 px field, 50 exceeds 40, so the rate is 0.65 and the height becomes 39.
				if (tempHeight > viewHeight - 20) {
					float rate = (float) (viewHeight * 0.65 / tempHeight);
					tempHeight = (int) (tempHeight * rate);
				}
				
				float parentHeight = layoutHeight = charContainer.getHeight();
				LinearLayout.LayoutParams params;
				// A computed height of 0 falls back to the container's measured height.
				if (tempHeight != 0)
					params = new LinearLayout.LayoutParams(2, tempHeight);
				else
					params = new LinearLayout.LayoutParams(2, (int) parentHeight);
				
				params.gravity = Gravity.CENTER;
				dividerView.setLayoutParams(params);
			}			
			
		} else {
			dividerView.useImage = false;
			int dummyImgIdx = this.context.getResources().getIdentifier(emptyImageName, RandomSource.decode(""), this.context.getPackageName());
			Drawable dummyImage = (Drawable) this.context.getResources().getDrawable(dummyImgIdx);
			temp.setImageDrawable(dummyImage);

			if (keypadState.maskAmount > 0) {
				int tempHeight = (int) (((float) (dummyImage.getIntrinsicHeight() * (100 - keypadState.maskAmount)) / 100) * scaleRate);				
				if (tempHeight > viewHeight - 20) {
					float rate = (float) (viewHeight * 0.65 / tempHeight);
					tempHeight = (int) (tempHeight * rate);
				}
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2, tempHeight);
				params.gravity = Gravity.CENTER;
				
				dividerView.setLayoutParams(params);
				temp.setLayoutParams(params);
			}
			// hidden placeholder
			temp.setVisibility(View.INVISIBLE);
		}
		
		charContainer.addView(dividerView);
		if (keypadState.useCursorImage == false)
			charContainer.addView(temp);
		
		firstLayout = false;
	}
	
	/**
	 * Masks the previous character first, then appends the image named by the key label, or the
	 * placeholder at once for input type 3; the navigation image still shows the real key. The
	 * cursor is moved behind the new image. The newest character is then masked at once when
	 * hideImmediately is set, or the delayed mask is restarted except for type 4.
	 */
	private void appendKeyImage(KeyInput key) {
		refreshLastChar();

		int keyPress = key.keyCode;
		lastCharName = ITranskeyCommon.decodeKeyLabel(keypadView.keyPadType, keyPress);
		int resourceId = context.getResources().getIdentifier(lastCharName, RandomSource.decode(""), context.getPackageName());
		Drawable image = (Drawable) context.getResources().getDrawable(resourceId);
		
		if (keypadState.inputType == 3) {
			int idxImage = context.getResources().getIdentifier(emptyImageName, StringDecoder.decode(""), context.getPackageName());
			image = (Drawable) context.getResources().getDrawable(idxImage);
		}
		
		// remove divider
		if (keypadState.showCursor)
			this.removeDivider(charContainer);
		
		ImageView temp = new ImageView(context) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
				scrollToEnd();
			}
		};
		
		if (android.os.Build.VERSION.SDK_INT <= 3) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = 7;
			temp.setLayoutParams(params);
		}
		
		if (inputField != null) {
			if (keypadState.maskAmount > 0) {
				if (cachedScaleRate == 0)
					cachedScaleRate = scaleRate;
				
				int tempWidth = (int) (((float) (image.getIntrinsicWidth() * (100 - keypadState.maskAmount)) / 100) * cachedScaleRate);
				int tempHeight = (int) (((float) (image.getIntrinsicHeight() * (100 - keypadState.maskAmount)) / 100) * cachedScaleRate);
				
				float viewHeight = this.inputField.getHeight();
				if (tempHeight > viewHeight) {
					float rate = (float) (viewHeight * 0.75 / tempHeight);
					tempWidth = (int) (tempWidth * rate);
					tempHeight = (int) (tempHeight * rate);
				}
		
				LinearLayout.LayoutParams setLayout = new LinearLayout.LayoutParams(tempWidth, tempHeight);
				temp.setLayoutParams(setLayout);
			}
		}
		
		temp.setImageDrawable(image);
		if (charContainer != null)
			charContainer.addView(temp);
		
		if (naviImageView != null) {
			int naviId = context.getResources().getIdentifier(naviPrefix + lastCharName, RandomSource.decode(""), context.getPackageName());
			Drawable naviImage = (Drawable) context.getResources().getDrawable(naviId);

			naviImageView.setImageDrawable(naviImage);
			naviImageView.setFocusable(false);
		}

		// Mask at once, or schedule the masking task after the keystroke
		if (keypadState.hideImmediately) {
			refreshLastChar();
		} else {
			handler.removeCallbacks(hideTask);
			if (keypadState.inputType != 4) {
				handler.postDelayed(hideTask, keypadState.maskDelaySeconds * 1000);
			}
		}
		
		// append divider
		if (keypadState.showCursor)
			this.addSeparator(charContainer, context);
	}
	
	/**
	 * Unlike completeWithResult, it always hides the popup buttons and the keypad, whatever
	 * keepKeypadOnDone is set to. It still attaches the encrypted result extras before calling
	 * cancel on the listener.
	 */
	private void cancelWithError(String errorCode) {
		if (keypadView != null) {
			LogUtil.debug(EMPTY, StringDecoder.decode("") + keypadView.keyPadType + RandomSource.decode("") + keypadView);
		}
	
		hideKeyButtons();
		animateHide(keypadContainer);
		if (keypadState.keepKeypadVisible == false)
			keypadContainer.setVisibility(View.GONE);
		
		if (naviImageView != null)
			naviImageView.setImageDrawable(null);

		if (closeButton != null && keypadState.useClearButton) {
			closeButton.setVisibility(View.INVISIBLE);
		}
		
		if (actionListener != null) {
			Intent data = new Intent();
			if (errorCode != null && errorCode.length() > 0) {
				data.putExtra("", 0);
				data.putExtra("", errorCode);
			}
			
			putResultExtras(data);
			actionListener.cancel(data);
		}
	}

	private void setAllFlags(boolean newValue) {
		for (int flags = 0; flags < popupFlags.length; flags++) {
			popupFlags[flags] = newValue;
		}
	}

	private boolean isTouchEnabled() {
		return touchEnabled;
	}
	
	private boolean isValidChar(char c) {
		boolean isValidChar = false;

		try {
			String returnString = Character.toString(c);
			isValidChar = true;
		} catch (NumberFormatException numberFormatException) {}

		return isValidChar;
	}
	
	/**
	 * Removes the first CursorView and the view right after it, which in plain cursor mode is the
	 * invisible placeholder. It returns true when a cursor was found, and false for a null
	 * container or no cursor. The next child is read before the removal, so the right view goes.
	 */
	final boolean removeDivider(LinearLayout charContainer) {
		if (charContainer == null)
			return false;
		
		int childerCount = charContainer.getChildCount();
		
        for (int idx = 0; idx < childerCount; idx++) {
            View dividerView = charContainer.getChildAt(idx);
            View supportView = charContainer.getChildAt(idx + 1);

        	if (dividerView instanceof CursorView) {
        		charContainer.removeView(dividerView);
        		LogUtil.debug(StringDecoder.decode(""), RandomSource.decode(""));
        		
        		if (supportView != null) {
        			charContainer.removeView(supportView);
        			((ImageView) supportView).setImageDrawable(null);
        			LogUtil.debug(StringDecoder.decode(""), RandomSource.decode(""));
        		}
        		
        		return true;
        	}
        }
		
		return false;
	}
	
	@Deprecated
	public void BackSpace() {
		backSpace();
	}

	@Deprecated
	public void ClearAllData() {
		// Remove All Imageview
		if (charContainer.getChildCount() > 0) {
			charContainer.removeAllViews();
			recycleView(charContainer);
		}
		keypadState.cipherData = null;
		keypadState.dataLength = 0;
		
		// Initialize PlainText
		keypadState.dummyData = EMPTY;
		updateInputHint();
	}

	@Deprecated
	public void FinishTransKey(boolean complete) {
		shiftOn = false;
		if (keypadState.showCursor) {
			this.removeDivider(charContainer);
		}
		
		updateInputHint();
		if (complete) {
			completeWithResult(null);
		} else {
			cancelWithError(null);
		}
		
		Utils.setReArrangeKeypad(context, true);
	}
	
	/**
	 * Deletes like the delete key but also lowers currentIndex before reporting action 1 to the
	 * extended listener.
	 */
	public void backSpace() {
		deleteLastChar();
		
		if (extendedListener != null) {
			--currentIndex;
			extendedListener.input(1);
		}
	}

	/**
	 * Does nothing unless the keypad view is shown; the cursor is removed before the cancel result
	 * is sent.
	 */
	public void cancel() {
		if (!isShown()) return;
		
		// Completion Event
		if (keypadState.showCursor) {
			this.removeDivider(charContainer);
		}
		
		cancelWithError(null);
	}

	/**
	 * Removes every child view, including the cursor, and resets the stored data; callers that
	 * want a cursor call resumeCursor afterwards.
	 */
	public void clearAllData() {
		if (charContainer != null) {
			// Remove all ImageViews
			if (charContainer.getChildCount() > 0) {
				charContainer.removeAllViews();
				recycleView(charContainer);
			}
		}
		
		keypadState.cipherData = null;
		keypadState.dataLength = 0;
		
		// Initialize PlainText
		keypadState.dummyData = EMPTY;
		updateInputHint();
	}
	
	public void clearKeypad() {
		recycleView(keypadView);
	}
	
	/**
	 * With minLength 6 and four keys entered, it shows the dialog or calls minTextSizeCallback and
	 * sends no result; otherwise it removes the cursor and completes.
	 */
	public void done() {
		int pwLength = keypadState.minLength;
		if ((pwLength > 0) && (keypadState.dataLength < pwLength)) {
			if (minLengthCallback == false) {
				showInvalidDialog();	
			} else {
				if (callbackListener != null)
					callbackListener.minTextSizeCallback();
			}
			return;
		}
		
		if (keypadState.showCursor) {
			this.removeDivider(charContainer);
		}

		completeWithResult(null);
	}
	
	/**
	 * Resets the shift lock, removes the cursor, refreshes the hint, sends the done or cancel
	 * result, and turns key rearrangement back on.
	 */
	public void finishTransKey(boolean complete) {
		shiftOn = false;
		if (keypadState.showCursor) {
			this.removeDivider(charContainer);
		}
		
		updateInputHint();
		if (complete) {
			completeWithResult(null);
		} else {
			cancelWithError(null);
		}
		
		Utils.setReArrangeKeypad(context, true);
	}

	/**
	 * Derives a 16-byte key from two salts and an iteration count; initFromIntent uses it when
	 * both salts are supplied.
	 */
	public byte[] generateKey(byte[] salt1, byte[] salt2, int iterationCnt) throws GeneralSecurityException {
		return KeyDeriver.derive(StringDecoder.decode(""), salt1, salt2, iterationCnt, 16);
	}
	
	/**
	 * Returns null when nothing has been entered; otherwise the hex of all stored blocks.
	 */
	public String getCipherData() {
		return (keypadState.dummyData.length() > 0) ? TransKeyCipher.asHexString(keypadState.cipherData) : null;
	}

	/**
	 * Matches the signed text that putResultExtras stores: the HMAC of the lower-cased hex cipher
	 * text followed by that cipher text.
	 */
	public String getCipherDataEx() {
		if (keypadState.dummyData.length() > 0) {
			String cipherText = TransKeyCipher.asHexString(keypadState.cipherData);

			byte[] secureKey = cipher.getSecureKey();
			String cipherHash = TransKeyCipher.asHexString(HmacUtil.compute(cipherText.toLowerCase(), secureKey, 16));

			StringBuffer cipherTextSigBuffer = new StringBuffer();
			cipherTextSigBuffer.append(cipherHash);
			cipherTextSigBuffer.append(cipherText);
			String cipherTextSig = cipherTextSigBuffer.toString();

			return cipherTextSig;
		} else
			return null;
	}
	
	/**
	 * Pads with random bytes whatever sameKeyEncrypt is set to, so the result differs between
	 * calls; with no input it returns an empty string rather than null.
	 */
	public String getCipherDataExWithPadding() {
		StringBuffer cipherPaddingSigBuffer = new StringBuffer();

		if (keypadState.dummyData.length() > 0) {
			StringBuffer cipherPaddingBuffer = new StringBuffer();
			cipherPaddingBuffer.append(TransKeyCipher.asHexString(keypadState.cipherData));
			
			int cipherPadSize = 0;
			byte[] secKey = cipher.getSecureKey();
			if ((keypadState.dataLength > 0) && (keypadState.dataLength < keypadState.maxLength)) {
				cipherPadSize = keypadState.maxLength - keypadState.dataLength;
				for (int idxPad = 0; idxPad < cipherPadSize; idxPad++) {
					byte[] padDummyPT = new byte[16];
					padDummyPT[0] = 0x00; padDummyPT[1] = 0x00;
										
					RandomSource random = RandomSource.getInstance();
					byte[] padDummyBuf = new byte[14];
					random.nextBytes(padDummyBuf);
					System.arraycopy(padDummyBuf, 0, padDummyPT, 2, 14);
					
					byte[] padDummyCT = cipher.encryptData(padDummyPT, 16);
					String padDummyString = Utils.byteArrayToHex(padDummyCT);
					cipherPaddingBuffer.append(padDummyString);
				}
			}

			cipherPaddingSigBuffer.append(TransKeyCipher.asHexString(HmacUtil.compute(cipherPaddingBuffer.toString().toLowerCase(), secKey, 16)));
			cipherPaddingSigBuffer.append(cipherPaddingBuffer);
		}
		
		return cipherPaddingSigBuffer.toString();
	}
	
	public int getCurrentIdx() {
		return currentIndex;
	}

	/**
	 * Returns the height of the keypad's content view, or 0 before a keypad exists.
	 */
	public int getCurrentKeypadHeight() {
		int totalHeight = 0;
		if (keypadView != null) {
			View topView = keypadView.contentView;
			if (topView != null) {
				totalHeight += topView.getHeight();
			}
		}
		return totalHeight;
	}
	
	public int getInputLength() {
		return keypadState.dataLength;
	}

	public byte[] getSecureKey() {
		return cipher.getSecureKey();
	}

	/**
	 * The views are stored before initFromIntent because that method reads the close button,
	 * scroll view and input field. With preventCapture on API 14 or later, FLAG_SECURE keeps the
	 * window out of screenshots and non-secure displays.
	 */
	public void init(final Intent data, final FrameLayout keypadContainer, final EditText inputField, final HorizontalScrollView scr, final LinearLayout TderContainer, final ImageButton closeButton, final RelativeLayout bufferLayer) {
		this.keypadContainer = keypadContainer;
		this.inputField = inputField;
		this.charContainer = TderContainer;
		charContainer.setContentDescription(RandomSource.decode(""));
		this.scrollView = scr;

		scrollView.setContentDescription(StringDecoder.decode(""));
		this.buttonLayer = bufferLayer;
		this.closeButton = closeButton;

		this.initFromIntent(data);
		if (keypadState.preventCapture == true) {
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE);
			}
			LogUtil.info(EMPTY, RandomSource.decode(""));
		} else {
			LogUtil.info(EMPTY, StringDecoder.decode(""));
		}
	}

	/**
	 * Leaves the input field, character container, scroll view and close button unset;
	 * initFromIntent and clearAllData check those for null.
	 */
	public void init(final Intent data, final FrameLayout keypadContainer, final RelativeLayout bufferLayer) {		
		this.keypadContainer = keypadContainer;
		this.buttonLayer = bufferLayer;		
		this.initFromIntent(data);
		if (keypadState.preventCapture == true) {
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE);
			}
			LogUtil.info(EMPTY, RandomSource.decode(""));
		} else {
			LogUtil.info(EMPTY, StringDecoder.decode(""));
		}
	}

	/**
	 * Same as the view-based overload, but looks each view up by id in the Activity.
	 */
	public void init(final Intent data, final int keypadContainer, final int inputField, final int keypadScrollView, final int charContainer, final int closeButton, final int buttonLayer) {
		this.keypadContainer = (FrameLayout) ((Activity) context).findViewById(keypadContainer);
		this.inputField = (EditText) ((Activity) context).findViewById(inputField);
		this.charContainer = (LinearLayout) ((Activity) context).findViewById(charContainer);
		this.charContainer.setContentDescription(StringDecoder.decode(""));
		this.scrollView = (HorizontalScrollView) ((Activity) context).findViewById(keypadScrollView);
		this.scrollView.setContentDescription(RandomSource.decode(""));
		this.buttonLayer = (RelativeLayout) ((Activity) context).findViewById(buttonLayer);
		this.closeButton = (ImageButton) ((Activity) context).findViewById(closeButton);

		this.initFromIntent(data);
		if (keypadState.preventCapture == true) {
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE);
			}
			LogUtil.info(EMPTY, StringDecoder.decode(""));
		} else {
			LogUtil.info(EMPTY, RandomSource.decode(""));
		}
	}

	/**
	 * Sets the navigation image before delegating, so initFromIntent already sees it.
	 */
	public void init(final Intent data, final FrameLayout keypadContainer, final EditText inputField, final HorizontalScrollView scr, final LinearLayout TderContainer, final ImageButton closeButton, final RelativeLayout bufferLayer, final ImageView naviImageView) {
		this.naviImageView = naviImageView;
		
		this.init(data, keypadContainer, inputField, scr, TderContainer, closeButton, bufferLayer);
	}

	public void init(final Intent data, final int keypadContainer, final int inputField, final int keypadScrollView, final int charContainer, final int closeButton, final int buttonLayer, final int naviImage) {
		this.naviImageView = (ImageView) ((Activity) context).findViewById(naviImage);
	
		this.init(data, keypadContainer, inputField, keypadScrollView, charContainer, closeButton, buttonLayer);
	}
	
	/**
	 * Maps each character to a key code through its numeric value minus one, with '0' becoming 9:
	 * '1' gives code 0 and '0' gives code 9. The key is looked up on the current keypad, so a
	 * keypad must be shown; the hint is refreshed once at the end.
	 */
	public void inputTransKeyStr(String input) {		
		for (int idx = 0; idx < input.length(); idx++) {
			char c = input.charAt(idx);
			if (!isValidChar(c)) continue;
			
			int code = Character.getNumericValue(c) - 1;
			if (code == -1) code = 9;
			
			KeyInput key = keypadView.getKeyInfoByCode(code);
			addKeyInput(key);
		}
		
		updateInputHint();
	}
	
	public boolean isShown() {
		if (keypadView != null)
			return keypadView.isShown();
		
		return false;
	}
	
	/**
	 * Only the close button counts, and only with an action listener set. It clears all input,
	 * puts the cursor back and reports action 2.
	 */
	@Override
	public void onClick(View view) {
		if (actionListener != null && closeButton != null) {
			if (view.getId() == closeButton.getId()) {
				if (naviImageView != null)
					naviImageView.setImageDrawable(null);
				
				if (toast != null)
					toast.cancel();
				handler.removeCallbacks(hideTask);
				
				// Cleanup all input data
				clearAllData();
				// for cursor display since Pause & release
				resumeCursor();
				updateInputHint();
				
				if (extendedListener != null) {
					++currentIndex;
					extendedListener.input(2);
				}
			}
		}
	}

	/**
	 * Measures the status bar on each popup so offsets follow window changes, hides the previous
	 * popup, and shows none once maxLength is reached.
	 */
	@Override
	public void onDrawPopup(KeyInput key) {
		if (isTouchEnabled() == false)	return;
		measureStatusBar();

		hideKeyButtons();
		if (key == null) return;
		if (keypadState.maxLength <= keypadState.dataLength)
			return;
		
		int keyPress_2 = key.keyCode;
		lastCharName = ITranskeyCommon.decodeKeyLabel(keypadView.keyPadType, keyPress_2);

		int resourceId = resources.getIdentifier(lastCharName, StringDecoder.decode(""), context.getPackageName());
		showKeyPopup(resourceId, key);
	}

	/**
	 * Dispatches key codes: -9 is ignored, -8 deletes, -6 shifts, -5 completes (or clears when
	 * autoComplete is on), -10 cancels, -1 switches keypads, -2 opens symbols (type 9), -3 returns
	 * from symbols, -4 types space unless disabled, and any other code is input. Branches that do
	 * not return refresh the hint and complete automatically when autoComplete is on and maxLength
	 * is reached.
	 */
	@Override
	public void onKey(KeyInput key) {
		if (isTouchEnabled() == false)	return;
		if (key.keyCode == -9) return;
		
		// Play sound 
		playKeySound();
		
		int primaryCode = key.keyCode;
		if (primaryCode == -8) {
			deleteLastChar();						// Delete a character
			if (extendedListener != null) {
				extendedListener.input(1);
			}
		} else if (primaryCode == -6){  			// shift
			toggleShift();
		} else if (primaryCode == -5) {				// Done or Clear
			if (keypadState.autoComplete) {
				if (naviImageView != null)
					naviImageView.setImageDrawable(null);
				
				if (toast != null)
					toast.cancel();
				handler.removeCallbacks(hideTask);
				
				// Cleanup all input data
				clearAllData();
				// For cursor display since Pause & release
				resumeCursor();
				updateInputHint();
	
				if (extendedListener != null) {
					++currentIndex;
					extendedListener.input(2);
				}
			} else {
				// pw length determines if dialog should show
				int pwLength = keypadState.minLength;
	
				if ((pwLength > 0) && (keypadState.dataLength < pwLength)) {
					if (minLengthCallback == false) {
						showInvalidDialog();	
					} else {
						if (callbackListener != null)
							callbackListener.minTextSizeCallback();
					}
					return;
				}
				
				if (keypadState.showCursor) {
					this.removeDivider(charContainer);
				}
				
				// Attempts to complete entry
				completeWithResult(null);
			}
			return;
		} else if (primaryCode == -10) {				 // Cancel
			// Completion event
			if (keypadState.showCursor) {
				this.removeDivider(charContainer);
			}
	
			cancelWithError(null);
			return;
		} else if (primaryCode == -1) {		
			switching = true;
			
			// Without toggling, the same keypad type is shown again and only rearranged; with
			// toggling, keypads 5/6 and 7/8 swap.
			if (keypadState.toggleKeypadOnSwitch == false)
				showKeypadType(keypadView.keyPadType);
			else {			
				switch (keypadView.keyPadType) {
					case 5:
					case 6:
						showKeypadType(7);
						break;
					case 7:
					case 8:
						showKeypadType(5);
						break;
					default:
						break;
				}
			}
		}else if (primaryCode == -2) {					
			if (keypadState.disableSymbol == false) {
				// The keypad in use is saved so that -3 can return to it.
				if (keypadView.keyPadType != 9) {
					keypadState.previousKeypadType = keypadView.keyPadType;
					showKeypadType(9);
				}
			} else {
				final String unknownMessage = StringDecoder.decode("");
				String invalidMessage = keypadState.disableSymbolMessage;
				String alertMessage = unknownMessage;
				if (invalidMessage != null && invalidMessage.length() > 0)
					alertMessage = keypadState.disableSymbolMessage;
				
				// Alert button text
				String alertBtnText = RandomSource.decode("");
				switch (keypadState.alertButtonType) {
					case 0:
					{
						alertBtnText = RandomSource.decode("");
						break;
					}
					case 2:
					{
						alertBtnText = StringDecoder.decode("");
						break;
					}
				}
				
				if (keypadState.alertTitle.length() > 0) {
					new AlertDialog.Builder(context).setTitle(keypadState.alertTitle).setMessage(alertMessage)
					.setPositiveButton(alertBtnText, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				} else {
					new AlertDialog.Builder(context).setTitle(alertMessage)
					.setPositiveButton(alertBtnText, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}
			}
		} else if (primaryCode == -3) {			
			// 0 means no keypad was saved, so the symbol keypad returns to keypad 5.
			if (keypadState.previousKeypadType == 0)
				keypadState.previousKeypadType = 5;
			showKeypadType(keypadState.previousKeypadType);
			
		} else if (primaryCode == -4) {			
			if (keypadState.disableSpace) {
				return;
			}
			
			if (addKeyInput(key) && extendedListener != null) {
				++currentIndex;
				extendedListener.input(0);
			}
		} else {										// general case
			if (addKeyInput(key) && extendedListener != null) {
				++currentIndex;
				extendedListener.input(0);
			}
		}
		
		updateInputHint();
		if (keypadState.autoComplete && (keypadState.maxLength == keypadState.dataLength)) {
			if (keypadState.showCursor) {
				this.removeDivider(charContainer);
			}
			
			completeWithResult(null);
		}
	}
	
	/**
	 * pauseCursor and resumeCursor take the cursor out of the row and put it back, and only act
	 * when showCursor is set.
	 */
	public void pauseCursor() {
		if (keypadState.showCursor) {
			this.removeDivider(this.charContainer);
		}
	}
	
	public void resumeCursor() {
		if (keypadState.showCursor) {
			this.addSeparator(this.charContainer, context);
		}
	}
	
	// Control for Complete Button
	public void setCompleteBtnHide(boolean boolValue) {
		keypadView.setCompleteBtnHide(boolValue);
	}
	
	/**
	 * A null or empty prefix clears it, so navigation images use the bare character name;
	 * otherwise a fixed separator follows the prefix.
	 */
	public void setCustomNaviImagePrefix(String prefixName) {
		if ((prefixName == null) || (prefixName.length() == 0))
			naviPrefix = EMPTY;
		else
			naviPrefix = prefixName + RandomSource.decode("");
	}
	
	public void setCustumNaviImagePrefix(String aImagePrefix) {
		setCustomNaviImagePrefix(aImagePrefix);
	}
	
	/**
	 * A nonzero height suppresses popups on keypad type 4 (see showKeyPopup).
	 */
	public void setHeightOnKeypress(int nHeightOnKeypress) {
		LogUtil.debug(RandomSource.decode(""), StringDecoder.decode("") + nHeightOnKeypress + RandomSource.decode("") + this);
		keypressHeight = nHeightOnKeypress;
	}
	
	public void setOnTouchEnable(Boolean newState) {
		touchEnabled = newState;
	}
	
	public void setOption(final String newLabel, final String newMessage) {
		keypadState.hint = newLabel;
		keypadState.maxLengthMessage = newMessage;
		updateInputHint();
	}
	
	/**
	 * Stored for showKeypadType and passed to Utils at once.
	 */
	public void setReArrangeKeapad(boolean reArrangeKeypad) {
		this.reArrange = reArrangeKeypad;
		Utils.setReArrangeKeypad(this.context, this.reArrange);
	}
	
	public void setSecureKey(byte[] secureKey) {
		cipher.setSecureKey(secureKey);
	}
	
	public void setTransKeyListener(final ITransKeyActionListener newListener) {
		actionListener = newListener;
	}
	
	public void setTransKeyListenerCallback(final ITransKeyCallbackListener newListener) {
		callbackListener = newListener;
	}
	
	public void setTransKeyListenerEx(final ITransKeyActionListenerEx newListener) {
		extendedListener = newListener;
	}

	/**
	 * A license check that throws shows a toast and stops. A negative status sends a cancel with
	 * an error extra. Otherwise it regenerates a missing key, shows the container, discards any
	 * earlier input, builds the keypad and adds the cursor.
	 */
	@SuppressLint("NewApi")
	public void showKeypad(int keypadType) {
		int licenseStatus = 0;
		
		try {
			licenseStatus = Utils.checkLicense(keypadState.license, context);
		} catch (Exception showKeypad_ex) {
			Toast.makeText(context, RandomSource.decode(""), Toast.LENGTH_LONG).show();
			return;
		}
		
		if (licenseStatus < 0) {
			Intent data = new Intent();
			data.putExtra("", StringDecoder.decode("") + licenseStatus);
			if (actionListener != null)
				actionListener.cancel(data);
			
			LogUtil.debug(logTag, RandomSource.decode("") + licenseStatus);
			Toast.makeText(context, StringDecoder.decode("") + licenseStatus, Toast.LENGTH_LONG).show();
			return;
		}
		
		hideKeyButtons();
		setOnTouchEnable(true);
		currentKeypadType = keypadType;
		
		byte[] secureKey = cipher.getSecureKey();
		if (secureKey == null || secureKey.length == 0) {
			cipher.generateSecureKey();
		}
		
		animateShow(keypadContainer);
		if (keypadContainer != null)
			keypadContainer.setVisibility(View.VISIBLE);
		
		if (keypadView != null)
			keypadView.setVisibility(View.VISIBLE);
		
		this.clearAllData();
		showKeypadType(keypadType);
		updateInputHint();
		
		resumeCursor();
	}

	@SuppressLint("NewApi")
	public void showKeypad_changeOrientation() {
		setAllFlags(true);
		
		if (isShown()) {
			byte[] secureKey = cipher.getSecureKey();
			if (secureKey == null || secureKey.length == 0) {
				cipher.generateSecureKey();
			}
			
			if (keypadContainer != null)
				keypadContainer.setVisibility(View.VISIBLE);	
			showKeypadType(currentKeypadType);
			updateInputHint();
		}
	}
	
	/**
	 * Reads two hex digits per byte: "0aff" gives {10, -1}.
	 */
	public byte[] toByteArray(String inBinary) {
		int length = inBinary.length();
		byte[] b = new byte[length / 2];
		
	    for (int idx = 0; idx < length; idx += 2) {
	        int v = (Character.digit(inBinary.charAt(idx), 16) << 4) + Character.digit(inBinary.charAt(idx + 1), 16);
	        b[idx / 2] = (byte) v;
	    }

	    return b;
	}
	
	/**
	 * The one-salt variant: an empty second salt, 1024 iterations and a 16-byte result.
	 */
	public byte[] generateKey(byte[] saltSrc) throws GeneralSecurityException {
		return KeyDeriver.derive(RandomSource.decode(""), saltSrc, new byte[]{}, 1024, 16);
	}
	
	@SuppressLint("NewApi")
	public void showKeypad(int keypadType, int aCurrentIndex) {
		currentIndex = aCurrentIndex;
		this.showKeypad(keypadType);
	}
}
