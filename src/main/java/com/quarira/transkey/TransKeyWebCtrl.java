package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarira.transkey.util.LogUtil;
import com.quarira.transkey.util.RandomSource;
import com.quarira.transkey.kdf.KeyDeriver;
import com.quarira.transkey.crypto.CipherProvider;
import com.quarira.transkey.mac.HmacUtil;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

@Deprecated
public class TransKeyWebCtrl implements IKeypadActionListener {
    private TransKeyCipher transKeyCipher;
    private KeypadSettings settings;
    private final String className = getClass().getSimpleName();
    private static final String TAG = "TransKeyCtrl";
    static String[] keyNamePrefixes = {CipherProvider.decode(""), RandomSource.decode(""), CipherProvider.decode(""), RandomSource.decode(""), CipherProvider.decode("")};
    protected static boolean autoFinish = false;
    private Drawable smallDrawable;
    private Drawable defaultDrawable;
    private Drawable numberDrawable;
    private Drawable deleteDrawable;
    private float density;
    private FrameLayout keypadContainer;
    private RelativeLayout keyPreviewLayout;
    private int currentIdx = 0;
    int currentKeypadType;
    int windowTop = 0;
    boolean windowTopCaptured = false;
    String naviImagePrefix = "";
    Resources resources;
    private Handler handler = new Handler();
    static String cursorResName = "transkey_cursor";
    private int soundId;
    private SoundPool soundPool;
    static String passwordResName = "transkey_input_password";
    private KeypadView keypadView;
    ITransKeyActionListenerEx listenerEx;
    ITransKeyActionListener actionListener;
    ITransKeyCallbackListener callbackListener;
    String lastKeyText = "";
    int hideTimerDelay = 2;
    boolean reopening = false;
    int pendingCount = 0;
    boolean preventCapture = true;
    Window window = null;
    Toast toast = null;
    private LinearLayout.LayoutParams layoutParams;
    private Context context;
    boolean isShifted = false;
    float scaleRate = 0.0F;
    boolean secureFlag = false;
    boolean animateEnabled = false;
    boolean reArrange = true;
    boolean animationDisabled = false;
    boolean keypadLocked = false;
    String alertTitle = "";
    boolean inputChanged = false;
    boolean customMaxAlert = false;
    boolean customMinAlert = false;
    private boolean popupShown = false;
    private boolean popupEnabled = true;
    private float popupOffset = 0.0F;
    private int keypressHeight = 0;
    private int popupIndex = 0;
    private final String emptyValue;
    private KeypadView[] keypadViews;
    private boolean[] rebuildFlags;

    @Deprecated
    public TransKeyWebCtrl(Context context) {
        this.emptyValue = "";
        this.keypadViews = new KeypadView[5];
        this.rebuildFlags = new boolean[5];
        this.context = context;
        this.resources = context.getResources();
        this.window = ((Activity) this.context).getWindow();
        this.density = context.getResources().getDisplayMetrics().scaledDensity;
    }

    private void logKeyEvent(KeyInput key) {
        if (!settings.playSound) {
            LogUtil.debug(CipherProvider.decode(""), RandomSource.decode(""));
        }
    }

    private void loadKeypadDrawables() {
        String packageName = this.context.getPackageName();
        String smallDrawableName = RandomSource.decode("");
        String smallType = CipherProvider.decode("");
        int id = this.resources.getIdentifier(smallDrawableName, smallType, packageName);
        this.smallDrawable = this.resources.getDrawable(id);
        if (!(this.resources.getConfiguration().orientation == 2 || settings.numberHeight == 0.0f)) {
            this.smallDrawable = scaleDrawable(this.smallDrawable);
        }
        String tkDefaultDrawableName = RandomSource.decode("");
        String defaultType = CipherProvider.decode("");
        int id2 = this.resources.getIdentifier(tkDefaultDrawableName, defaultType, packageName);
        this.defaultDrawable = this.resources.getDrawable(id2);
        String tkNumberDrawableName = RandomSource.decode("");
        String numberType = CipherProvider.decode("");
        int id3 = this.resources.getIdentifier(tkNumberDrawableName, numberType, packageName);
        if (id3 == 0) {
            // fall back to an alternative drawable name
            id3 = this.resources.getIdentifier(RandomSource.decode(""), CipherProvider.decode(""), packageName);
        }
        this.numberDrawable = this.resources.getDrawable(id3);
        String deleteResName = RandomSource.decode("");
        String deleteType = CipherProvider.decode("");
        int deleteId = this.resources.getIdentifier(deleteResName, deleteType, packageName);
        this.deleteDrawable = this.resources.getDrawable(deleteId);
    }

    private void toggleShiftKeypad() {
        switch (this.keypadView.keyPadType) {
            case 5:
                showKeypadType(6);
                break;
            case 6:
                if (!settings.useShiftOption) {
                    showKeypadType(5);
                    break;
                }
                if (!this.isShifted) {
                    this.isShifted = true;
                    settings.shifted = true;
                    showKeypadType(6);
                    break;
                }
                this.isShifted = false;
                settings.shifted = false;
                showKeypadType(5);
                break;
            case 7:
                showKeypadType(8);
                break;
            case 8:
                if (!settings.useShiftOption) {
                    showKeypadType(7);
                    break;
                }
                if (!this.isShifted) {
                    this.isShifted = true;
                    showKeypadType(8);
                    break;
                }
                this.isShifted = false;
                showKeypadType(7);
                break;
        }
    }

    private void showErrorDialog() {
        String suffix = RandomSource.decode("");
        String msg = settings.minLength + suffix;
        if (settings.minLengthMessage != null && settings.minLengthMessage.length() > 0) {
            msg = settings.minLengthMessage;
        }
        String buttonText = CipherProvider.decode("");
        switch (settings.language) {
            case 0:
                buttonText = CipherProvider.decode("");
                break;
            case 2:
                buttonText = RandomSource.decode("");
                break;
        }
        String title = this.alertTitle;
        if (title == null || title.length() <= 0) {
            new AlertDialog.Builder(this.context).setTitle(msg).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
            return;
        }
        new AlertDialog.Builder(this.context).setTitle(title).setMessage(msg).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    private void hideInputPreview(KeyInput key) {
        LogUtil.debug(this.className, RandomSource.decode(""));
        hideKeyButtons();
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private void updateSpaceKey() {
        if (settings.maxLength > settings.dataLength) {
            setSpaceKeyClickable();
        }
    }

    private void setSpaceKeyClickable() {
        if (this.keypadView == null || settings == null) {
            return;
        }
        if (this.keypadView.keyPadType != 4 && settings.maxLength == settings.dataLength) {
            ImageView spaceView = this.keypadView.getSpaceKey();
            if (spaceView != null) {
                spaceView.setClickable(false);
            }
        } else {
            ImageView spaceView = this.keypadView.getSpaceKey();
            if (spaceView != null) {
                spaceView.setClickable(true);
            }
        }
    }

    private char randomChar(int keyCode) {
        try {
            return (char) (SecureRandom.getInstance(RandomSource.decode("")).nextInt(93) + 33);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.debug(CipherProvider.decode(""), e.getStackTrace().toString());
            return '\u0000';
        }
    }

    private int getWindowLeft() {
        Rect rect = new Rect();
        this.window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.left;
    }

    private Drawable scaleDrawable(Drawable drawable) {
        Bitmap src = ((BitmapDrawable) drawable).getBitmap();
        Bitmap newBitmap = Bitmap.createScaledBitmap(src, src.getWidth(), Math.round(((float) src.getHeight()) * settings.numberHeight), false);
        Drawable result = new BitmapDrawable(this.resources, newBitmap);
        return result;
    }

    private String getLocalizedString() {
        return ITranskeyCommon.getDeviceHash(this.context);
    }

    private String randomString(int length) {
        RandomSource random = RandomSource.getInstance();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            if (random.nextBoolean()) {
                sb.append((char) (random.nextInt(26) + 97));
            } else {
                sb.append(random.nextInt(10));
            }
        }
        return sb.toString();
    }

    private String buildRsaData(String cipherHex, byte[] secureKey) {
        try {
            KeyFactory factory = KeyFactory.getInstance(RandomSource.decode(""));
            PublicKey publicKey = factory.generatePublic(new X509EncodedKeySpec(Base64.decode(settings.rsaPublicKey, 0)));
            Cipher cipher = Cipher.getInstance(CipherProvider.decode(""));
            cipher.init(1, publicKey);
            byte[] encrypted = cipher.doFinal(secureKey);
            String secureKeyField = String.format(RandomSource.decode(""), new Object[]{Base64.encodeToString(encrypted, 0)});
            secureKeyField = secureKeyField.replace(CipherProvider.decode(""), "");
            int keyFieldLength = secureKeyField.length();
            int padLength = 256 - keyFieldLength;
            String paddedKeyField = secureKeyField + randomString(padLength);
            String keyFieldLenStr = String.valueOf(keyFieldLength);
            String dataLenStr = String.valueOf(cipherHex.length());
            int lenPadNeeded = 4 - keyFieldLenStr.length();
            for (int i = 0; i < lenPadNeeded; i++) {
                keyFieldLenStr = RandomSource.decode("") + keyFieldLenStr;
            }
            int dataLenPadNeeded = 4 - dataLenStr.length();
            for (int i2 = 0; i2 < dataLenPadNeeded; i2++) {
                dataLenStr = CipherProvider.decode("") + dataLenStr;
            }
            return keyFieldLenStr + paddedKeyField + dataLenStr + cipherHex;
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    private void captureWindowTop() {
        if (!this.windowTopCaptured) {
            this.windowTopCaptured = true;
            Rect rect = new Rect();
            this.window.getDecorView().getWindowVisibleDisplayFrame(rect);
            this.windowTop = rect.top;
        }
    }

    private void showKeypadType(int keypadType) {
        int checkResult = Utils.checkLicense(settings.license, this.context);
        if (checkResult < 0) {
            String message = RandomSource.decode("");
            StringBuilder sb = new StringBuilder().insert(0, message).append(checkResult);
            Toast.makeText(this.context, sb.toString(), 1).show();
            return;
        }
        this.currentKeypadType = keypadType;
        settings.keypadType = keypadType;
        loadKeypadDrawables();
        if (this.keypadView != null) {
            this.keypadView.setVisibility(4);
        }
        Utils.setReArrangeKeypad(this.context, this.reArrange);
        if (!this.reopening) {
            recycleView(this.keypadView);
            this.keypadView = new KeypadView(this.context, settings, this.reopening, null);
            this.keypadView.setKeypadActionListener(this);
        } else if (this.keypadView != null) {
            this.keypadView.reArrangeKey();
        }
        this.scaleRate = this.keypadView.getScaleRate();
        this.keypadContainer.removeAllViews();
        this.keypadContainer.addView(this.keypadView);
        this.reopening = false;
        this.keypadView.setVisibility(0);
        String errFormat3 = CipherProvider.decode("");
        String errFormat4 = RandomSource.decode("");
        StringBuilder sb = new StringBuilder().insert(0, errFormat3).append(keypadType).append(errFormat4);
        sb.append(this.keypadView);
        LogUtil.debug("TransKeyCtrl", sb.toString());
    }

    private void drawKeyButtons(int resId, KeyInput key) {
        if (getKeypressHeight() != 0 && this.keypadView.keyPadType == 4) {
            return;
        }
        int centerX = key.centerX;
        int keyY = key.posY;
        int column = key.column;
        Drawable buttonDrawable;
        if (this.keypadView.keyPadType == 4) {
            buttonDrawable = this.smallDrawable;
        } else {
            switch (column) {
                case 0:
                    buttonDrawable = this.defaultDrawable;
                    break;
                case 10:
                    buttonDrawable = this.deleteDrawable;
                    break;
                default:
                    buttonDrawable = this.numberDrawable;
                    break;
            }
        }
        Button controlButton = null;
        int childCount = this.keyPreviewLayout.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = this.keyPreviewLayout.getChildAt(i);
                Integer tag = (Integer) child.getTag();
                if (tag != null && tag.intValue() == 0) {
                    controlButton = (Button) child;
                    controlButton.setVisibility(0);
                }
            }
        }
        if (null == controlButton) {
            controlButton = new Button(this.context);
            controlButton.setTag(Integer.valueOf(0));
        }
        if (buttonDrawable == null) {
            return;
        }
        controlButton.setBackgroundDrawable(buttonDrawable);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-2, -2);
        int imageWidth = buttonDrawable.getIntrinsicWidth();
        int imageHeight = buttonDrawable.getIntrinsicHeight();
        float rate = this.scaleRate;
        imageWidth = (int) (((float) imageWidth) * rate);
        imageHeight = (int) (((float) imageHeight) * rate);
        int top = (keyY - ((int) (((double) imageHeight) * 0.8d))) - this.windowTop + getKeypressHeight();
        int left;
        switch (column) {
            case 0:
                left = key.left;
                break;
            case 10:
                left = key.right - imageWidth;
                break;
            default:
                left = centerX - (imageWidth / 2);
                break;
        }
        if (this.keypadView.keyPadType == 4) {
            rlp.width = imageWidth;
            rlp.height = imageHeight;
            rlp.setMargins(key.left, keyY - this.windowTop, 0, 0);
            if (childCount == 0) {
                this.keyPreviewLayout.addView(controlButton, rlp);
                return;
            }
            controlButton.setLayoutParams(rlp);
            return;
        }
        left = left - getWindowLeft();
        rlp.width = imageWidth;
        rlp.height = imageHeight;
        rlp.setMargins(left, top, 0, 0);
        if (childCount == 0) {
            this.keyPreviewLayout.addView(controlButton, rlp);
        } else {
            controlButton.setLayoutParams(rlp);
        }
        int btnCount = this.keyPreviewLayout.getChildCount();
        Button inputButton = null;
        if (btnCount > 0) {
            for (int i = 0; i < btnCount; i++) {
                View child2 = this.keyPreviewLayout.getChildAt(i);
                Integer tag = (Integer) child2.getTag();
                if (tag != null && tag.intValue() == 1) {
                    inputButton = (Button) child2;
                    inputButton.setVisibility(0);
                }
            }
        }
        if (null == inputButton) {
            inputButton = new Button(this.context);
            inputButton.setTag(Integer.valueOf(1));
        }
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(-2, -2);
        Drawable mNumberBtnDrawable = this.resources.getDrawable(resId);
        inputButton.setBackgroundDrawable(mNumberBtnDrawable);
        int mIntrinsicWidth = (int) (((float) ((int) (((double) mNumberBtnDrawable.getIntrinsicWidth()) * 1.5d))) * this.scaleRate);
        rlp2.width = mIntrinsicWidth;
        rlp2.height = (int) (((float) ((int) (((double) mNumberBtnDrawable.getIntrinsicHeight()) * 1.5d))) * this.scaleRate);
        double alignRatio = 0.65d;
        double leftRatio = 1.5d;
        double topRatio = 0.38d;
        switch (this.context.getResources().getConfiguration().orientation) {
            case 2:
                alignRatio = 0.7d;
                topRatio = 0.3d;
                leftRatio = 1.1d;
                break;
        }
        int leftOffset;
        if (buttonDrawable != this.defaultDrawable && buttonDrawable != this.deleteDrawable) {
            leftOffset = (imageWidth - mIntrinsicWidth) / 2;
        } else {
            leftOffset = ((int) ((((double) imageWidth) * alignRatio) - ((double) mIntrinsicWidth))) / 2;
        }
        int topOffset = (imageWidth - mIntrinsicWidth) / 2;
        if (buttonDrawable == this.deleteDrawable) {
            left += leftOffset + ((int) (((double) imageWidth) * topRatio));
        } else {
            left += leftOffset;
        }
        rlp2.setMargins(left, top + ((int) (((double) topOffset) * leftRatio)), 0, 0);
        if (btnCount == 1) {
            this.keyPreviewLayout.addView(inputButton, rlp2);
            return;
        }
        inputButton.setLayoutParams(rlp2);
    }

    private void loadSound(Context context) {
        this.soundPool = new SoundPool(5, 3, 0);
        String tag = RandomSource.decode("");
        String errFormat = CipherProvider.decode("");
        String errFormat2 = context.getPackageName();
        int soundResId = this.context.getResources().getIdentifier(tag, errFormat, errFormat2);
        if (soundResId != 0) {
            this.soundId = this.soundPool.load(context, soundResId, 1);
        }
    }

    private void readIntentExtras(Intent intent) {
        settings = new KeypadSettings();
        int cryptType = intent.getIntExtra("mTK_cryptType", 0);
        String algorithm = intent.getStringExtra("mTK_cryptAlgorithm");
        if (algorithm == null) {
            algorithm = "SEED";
        }
        transKeyCipher = new TransKeyCipher(algorithm);
        byte[] clientEntropy = intent.getByteArrayExtra("");
        byte[] salt = intent.getByteArrayExtra("");
        int initialVector = intent.getIntExtra("mTK_Pbkdf_initalVector", 0);
        if (cryptType == 0) {
            transKeyCipher.generateSecureKey();
        } else if (clientEntropy == null) {
            byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");
            if (secureKey != null) {
                transKeyCipher.setSecureKey(secureKey);
            } else {
                transKeyCipher.generateSecureKey();
            }
        } else {
            byte[] derivedKey = null;
            try {
                if (salt == null || salt.length == 0) {
                    derivedKey = generateKey(clientEntropy);
                } else {
                    derivedKey = generateKey(clientEntropy, salt, initialVector);
                }
            } catch (NoSuchAlgorithmException e) {
                LogUtil.debug(RandomSource.decode(""), e.getStackTrace().toString());
            } catch (InvalidKeySpecException e2) {
                LogUtil.debug(RandomSource.decode(""), e2.getStackTrace().toString());
            } catch (Exception e3) {
                LogUtil.debug(CipherProvider.decode(""), e3.getStackTrace().toString());
            }
            if (derivedKey != null) {
                transKeyCipher.setSecureKey(derivedKey);
            } else {
                byte[] secureKey2 = intent.getByteArrayExtra("mTK_secureKey");
                transKeyCipher.setSecureKey(secureKey2);
            }
        }
        settings.keypadType = intent.getIntExtra("mTK_keypadType", 5);
        settings.inputType = intent.getIntExtra("mTK_inputType", 0);
        settings.maxLength = intent.getIntExtra("mTK_maxLength", 16);
        settings.minLength = intent.getIntExtra("mTK_minLength", 0);
        settings.label = intent.getStringExtra("mTK_label");
        settings.disableSymbol = intent.getBooleanExtra("mTK_disableSymbol", false);
        settings.disableSymbolMessage = intent.getStringExtra("mTK_disableSymbolMessage");
        settings.disableSpace = intent.getBooleanExtra("mTK_disableSpace", false);
        settings.sequentialKey = intent.getBooleanExtra("mTK_sequencialkey", false);
        settings.showCursor = intent.getBooleanExtra("mTK_showCursor", false);
        settings.useAutoFocusing = intent.getBooleanExtra("mTK_use_auto_focusing", false);
        settings.useCustomCursor = intent.getBooleanExtra("mTK_use_custom_cursor", false);
        settings.qwertyButtonMargin = intent.getFloatExtra("mTK_qwerty_button_margin", 1.0f);
        settings.numberButtonMargin = intent.getFloatExtra("mTK_number_button_margin", 1.0f);
        settings.randomNumpad = intent.getBooleanExtra("mTK_random_numpad", false);
        this.hideTimerDelay = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);
        this.customMaxAlert = intent.getBooleanExtra("mTK_use_custom_max_alert", false);
        this.customMinAlert = intent.getBooleanExtra("mTK_use_custom_min_alert", false);
        setRebuildFlags(true);
        if (settings.maxLength <= 0) {
            settings.maxLength = 16;
        }
        if (settings.minLength < 0) {
            settings.minLength = 0;
        }
        if (settings.inputType != 0 && settings.inputType != 1 && settings.inputType != 2 && settings.inputType != 3 && settings.inputType != 4) {
            settings.inputType = 0;
        }
        if (settings.label == null) {
            settings.label = "";
        }
        settings.personalizedMode = intent.getIntExtra("", 0);
        if (settings.personalizedMode != 1) {
            settings.personalizedMode = 0;
        }
        settings.hint = intent.getStringExtra("mTK_setHint");
        settings.hintTextSize = intent.getIntExtra("mTK_setHintTextSize", 0);
        settings.maxLengthMessage = intent.getStringExtra("mTK_maxLengthMessage");
        settings.minLengthMessage = intent.getStringExtra("mTK_minLengthMessage");
        settings.keypadMargin = intent.getIntExtra("mTK_SetKeypadMargin", 0);
        settings.keypadTopMargin = intent.getIntExtra("mTK_SetKeypadTopMargin", 0);
        settings.keypadHighestTopMargin = intent.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);
        settings.keypadMargin = (int) (((float) settings.keypadMargin) * this.density);
        settings.keypadTopMargin = (int) (((float) settings.keypadTopMargin) * this.density);
        settings.keypadHighestTopMargin = (int) (((float) settings.keypadHighestTopMargin) * this.density);
        settings.editCharReduceRate = intent.getIntExtra("mTK_SetEditCharReduceRate", 40);
        if (settings.editCharReduceRate < 30 || settings.editCharReduceRate > 100) {
            settings.editCharReduceRate = 30;
        }
        settings.playSound = intent.getBooleanExtra("mTK_PlayResButtonSound", false);
        settings.leftRightMargin = intent.getIntExtra("mTK_LeftRightMargin", 0);
        settings.useTalkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
        settings.buttonEventListenerType = intent.getIntExtra("mTK_ButtonEventListenerType", 0);
        settings.supportSpeakPassword = intent.getBooleanExtra("mTK_SupportSpeakPassword", false);
        settings.useExtraOption = intent.getBooleanExtra("", false);
        settings.language = intent.getIntExtra("mTK_Language", 0);
        settings.useClearButton = intent.getBooleanExtra("mTK_Use_ClearButton", true);
        settings.preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
        settings.useAnimation = intent.getBooleanExtra("mTK_Use_Keypad_Animation", false);
        settings.sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true);
        settings.numpadUseCancelButton = intent.getBooleanExtra("mTK_NumpadUseCancelBtn", false);
        settings.alertTitle = intent.getStringExtra("mTK_alertdialog_title");
        settings.disableButtonEffect = intent.getBooleanExtra("mTK_DisableButtonEffect", false);
        settings.rsaPublicKey = intent.getStringExtra("mTK_rsa_public_key");
        settings.qwertyHeight = intent.getFloatExtra("mTK_qwerty_height", 0.0f);
        settings.numberHeight = intent.getFloatExtra("mTK_number_height", 0.0f);
        settings.useCustomDummy = intent.getBooleanExtra("mTK_use_custom_dummy", false);
        settings.disableDragEffect = intent.getBooleanExtra("mTK_disable_drag_effect", false);
        settings.useShiftOption = intent.getBooleanExtra("mTK_UseShiftOption", false);
        settings.dummyString = intent.getStringExtra("mTK_use_dummy_string");
        if (this.keypadView != null) {
            this.keypadView.setVisibility(4);
        }
        if (this.keypadContainer != null) {
            this.keypadContainer.setVisibility(4);
        }
        if (settings.playSound) {
            loadSound(this.context);
        }
    }

    private void recycleView(View view) {
        RecycleUtils.recursiveRecycle(view);
        System.gc();
    }

    @SuppressLint("NewApi")
    private void animateShow(ViewGroup view) {
        if (this.animateEnabled && !this.animationDisabled) {
            AnimationSet set = new AnimationSet(true);
            Animation anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
            anim.setDuration(300);
            set.addAnimation(anim);
            view.startAnimation(set);
        }
    }

    private void playKeySound(KeyInput key) {
        AudioManager audio = (AudioManager) this.context.getSystemService(RandomSource.decode(""));
        if (audio.getRingerMode() == 2 && settings.playSound) {
            LogUtil.debug(CipherProvider.decode(""), RandomSource.decode(""));
            if (this.soundId != 0) {
                this.soundPool.play(this.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }
    }

    private void dismissKeypad(String errorMsg) {
        String prefix = RandomSource.decode("");
        String errFormat = CipherProvider.decode("");
        StringBuilder sb = new StringBuilder().insert(0, prefix).append(this.keypadView.keyPadType).append(errFormat);
        sb.append(this.keypadView);
        LogUtil.debug("TransKeyCtrl", sb.toString());
        animateHide(this.keypadContainer);
        if (!this.animationDisabled) {
            this.keypadContainer.setVisibility(8);
        }
        if (this.actionListener != null) {
            Intent intent = new Intent();
            if (errorMsg != null && errorMsg.length() > 0) {
                intent.putExtra("mTK_error", 0);
                intent.putExtra("mTK_errorMessage", errorMsg);
            }
            putResultExtras(intent);
            this.actionListener.cancel(intent);
        }
    }

    private void setRebuildFlags(boolean value) {
        for (int i = 0; i < 5; i++) {
            this.rebuildFlags[i] = value;
        }
    }

    private boolean handleCharKey(KeyInput key) throws NullPointerException {
        String prefix = RandomSource.decode("");
        StringBuilder sb = new StringBuilder().insert(0, prefix);
        LogUtil.debug(this.className, sb.toString());
        String hint = RandomSource.decode("");
        StringBuilder sb2 = new StringBuilder().insert(0, CipherProvider.decode("")).append(settings.maxLength);
        sb2.append(hint).append(settings.dataLength);
        LogUtil.debug(this.className, sb2.toString());
        int code = key.keyCode;
        if (code >= 0 || code == -4) {
            hideKeyButtons();
            if (settings.maxLength <= settings.dataLength) {
                if (settings.maxLengthMessage == null) {
                    return false;
                }
                if (settings.maxLengthMessage.length() == 0) {
                    return false;
                }
                if (!this.customMaxAlert) {
                    if (this.toast != null) {
                        this.toast.setText(settings.maxLengthMessage);
                    } else {
                        this.toast = Toast.makeText(this.context, settings.maxLengthMessage, 1);
                    }
                    this.toast.setGravity(1, 0, 0 - (this.keypadView.layoutInfo.height / 10));
                    this.toast.show();
                } else if (this.callbackListener != null) {
                    this.callbackListener.maxTextSizeCallback();
                }
                return false;
            }
            byte[] data = new byte[16];
            data[0] = (byte) (this.keypadView.keyPadType + 1);
            data[1] = (byte) (key.keyCode + 1);
            if (settings.sameKeyEncrypt) {
                RandomSource random = RandomSource.getInstance();
                byte[] randomBytes = new byte[14];
                random.nextBytes(randomBytes);
                System.arraycopy(randomBytes, 0, data, 2, 14);
            }
            if (key.keyCode == -4) {
                data[0] = 6;
                data[1] = 37;
            }
            try {
                byte[] mCryptData = transKeyCipher.encryptData(data, 16);
                if (settings.dataLength > 0) {
                    byte[] copy = new byte[(settings.dataLength + 1) * 16];
                    System.arraycopy(settings.cipherData, 0, copy, 0, settings.cipherData.length);
                    System.arraycopy(mCryptData, 0, copy, settings.cipherData.length, mCryptData.length);
                    settings.cipherData = copy;
                } else {
                    settings.cipherData = mCryptData;
                }
                settings.dataLength++;
            } catch (Exception e) {
                notifyDoneWithError(e.getMessage());
                LogUtil.debug(CipherProvider.decode(""), e.getStackTrace().toString());
                return false;
            }
            logKeyEvent(key);
            char label = randomChar(key.keyCode);
            settings.dummyData += label;
            switch (settings.inputType) {
                case 0:
                case 2:
                case 3:
                case 4:
                    updateDisplayText(key);
                    break;
                default:
                    hideInputPreview(key);
                    break;
            }
            if (!settings.useShiftOption || this.isShifted) {
                return true;
            }
            switch (this.keypadView.keyPadType) {
                case 6:
                    showKeypadType(5);
                    break;
                case 8:
                    showKeypadType(7);
                    break;
            }
        }
        return true;
    }

    private void deleteLastChar() {
        if (settings.dummyData.length() > 0) {
            try {
                if (settings.dataLength > 1) {
                    byte[] copy = new byte[(settings.dataLength - 1) * 16];
                    System.arraycopy(settings.cipherData, 0, copy, 0, (settings.dataLength - 1) * 16);
                    settings.cipherData = copy;
                    settings.dataLength--;
                } else {
                    settings.cipherData = null;
                    settings.dataLength = 0;
                }
            } catch (Exception e) {
                notifyDoneWithError(e.getMessage());
                LogUtil.debug(CipherProvider.decode(""), e.getStackTrace().toString());
                return;
            }
            settings.dummyData = settings.dummyData.substring(0, settings.dummyData.length() - 1);
        }
    }

    private int getKeypressHeight() {
        return this.keypressHeight;
    }

    private void drawCipherKeys() {
        byte[] mEncryptData = new byte[16];
        if (settings.dataLength > 0) {
            for (int i = 0; i < settings.dataLength; i++) {
                int inputType = settings.inputType;
                // masked input types only reveal the last entered key
                if ((inputType != 2 && inputType != 3 && inputType != 4 && inputType != 1) || i == settings.dataLength - 1) {
                    System.arraycopy(settings.cipherData, i * 16, mEncryptData, 0, 16);
                    byte[] mDecryptData = transKeyCipher.decryptData(mEncryptData, 16);
                    int charCaseKeyType = mDecryptData[0] - 1;
                    int charKeyCode = mDecryptData[1] - 1;
                    int mKeyword;
                    switch (charCaseKeyType) {
                        case 4:
                            mKeyword = TransKeyActivity.keysetType4[charKeyCode];
                            break;
                        case 5:
                            mKeyword = TransKeyActivity.keysetType5[charKeyCode];
                            break;
                        case 6:
                            mKeyword = TransKeyActivity.keysetType6[charKeyCode];
                            break;
                        case 7:
                            mKeyword = TransKeyActivity.keysetType7[charKeyCode];
                            break;
                        case 8:
                            mKeyword = TransKeyActivity.keysetType8[charKeyCode];
                            break;
                        case 9:
                            mKeyword = TransKeyActivity.keysetType9[charKeyCode];
                            break;
                        default:
                            mKeyword = 0;
                            break;
                    }
                    int mChar = (char) TransKeyCipher.DEC_WORD(mKeyword);
                    String keyName;
                    if (Character.isLowerCase((char) mChar)) {
                        mChar -= 97;
                        keyName = keyNamePrefixes[0] + mChar;
                    } else if (Character.isUpperCase((char) mChar)) {
                        mChar -= 65;
                        keyName = keyNamePrefixes[1] + mChar;
                    } else if (Character.isDigit((char) mChar)) {
                        keyName = keyNamePrefixes[2] + charKeyCode;
                    } else if (Character.isWhitespace((char) mChar)) {
                        keyName = RandomSource.decode("");
                    } else if (charKeyCode >= 10 && charKeyCode < 21) {
                        keyName = keyNamePrefixes[2] + charKeyCode;
                    } else {
                        if (charKeyCode >= 21) {
                            charKeyCode -= 11;
                        }
                        keyName = keyNamePrefixes[3] + charKeyCode;
                    }
                    this.lastKeyText = keyName;
                    int id = this.context.getResources().getIdentifier(keyName, CipherProvider.decode(""), this.context.getPackageName());
                    this.context.getResources().getDrawable(id);
                } else {
                    int id2 = this.context.getResources().getIdentifier(passwordResName, CipherProvider.decode(""), this.context.getPackageName());
                    this.context.getResources().getDrawable(id2);
                }
            }
        }
    }

    private void putResultExtras(Intent intent) {
        if (settings.dummyData.length() > 0) {
            String toHex_crypt = TransKeyCipher.asHexString(settings.cipherData);
            intent.putExtra("mTK_cipherData", toHex_crypt);
            byte[] secKey = transKeyCipher.getSecureKey();
            byte[] sha256 = HmacUtil.compute(toHex_crypt.toLowerCase(), secKey, 16);
            String digest = TransKeyCipher.asHexString(sha256);
            String cipherDataEx = digest + toHex_crypt;
            intent.putExtra("mTK_cipherDataEx", cipherDataEx);
            if (settings.rsaPublicKey != null && !settings.rsaPublicKey.equals("")) {
                String sendData = buildRsaData(cipherDataEx, secKey);
                intent.putExtra("mTK_rsa_data_format", sendData);
            }
            if (settings.dataLength > 0 && settings.dataLength < settings.maxLength) {
                int padCount = settings.maxLength - settings.dataLength;
                for (int i = 0; i < padCount; i++) {
                    byte[] mData = new byte[16];
                    mData[0] = 0;
                    mData[1] = 0;
                    if (settings.sameKeyEncrypt) {
                        RandomSource mRandom = RandomSource.getInstance();
                        byte[] randomBytes = new byte[14];
                        mRandom.nextBytes(randomBytes);
                        System.arraycopy(randomBytes, 0, mData, 2, 14);
                    } else {
                        System.arraycopy(new byte[14], 0, mData, 2, 14);
                    }
                    String data = Utils.byteArrayToHex(transKeyCipher.encryptData(mData, 16));
                    toHex_crypt = toHex_crypt + data;
                }
            }
            byte[] sha256b = HmacUtil.compute(toHex_crypt.toLowerCase(), secKey, 16);
            String digestb = TransKeyCipher.asHexString(sha256b);
            String cipherDataExWithPadding = digestb + toHex_crypt;
            intent.putExtra("mTK_cipherDataExPadding", cipherDataExWithPadding);
            intent.putExtra("mTK_dummyData", settings.dummyData);
            intent.putExtra("mTK_secureKey", transKeyCipher.getSecureKey());
            intent.putExtra("mTK_dataLength", settings.dataLength);
            String secureData = RandomSource.decode("");
            StringBuilder sb = new StringBuilder().insert(0, secureData).append(TransKeyCipher.asHexString(transKeyCipher.getSecureKey()));
            sb.append(TransKeyCipher.asHexString(settings.cipherData));
            intent.putExtra("mTK_secureData", sb.toString());
            if (settings.personalizedMode == 1) {
                String localized = getLocalizedString();
                String personalizedMac = TransKeyCipher.asHexString(HmacUtil.compute(localized.toLowerCase(), secKey, 16));
                String personalizedData = personalizedMac + localized;
                intent.putExtra("", localized);
                intent.putExtra("", personalizedData);
                return;
            }
            return;
        }
        intent.putExtra("mTK_cipherData", "");
        intent.putExtra("mTK_secureKey", transKeyCipher.getSecureKey());
        intent.putExtra("mTK_dummyData", "");
        intent.putExtra("mTK_dataLength", 0);
        intent.putExtra("mTK_secureData", "");
        intent.putExtra("mTK_cipherDataEx", "");
        if (settings.personalizedMode == 1) {
            byte[] secKey = transKeyCipher.getSecureKey();
            String localized = getLocalizedString();
            String personalizedMac = TransKeyCipher.asHexString(HmacUtil.compute(localized.toLowerCase(), secKey, 16));
            String personalizedData = personalizedMac + localized;
            intent.putExtra("", localized);
            intent.putExtra("", personalizedData);
        }
    }

    @SuppressLint("NewApi")
    private void animateHide(ViewGroup view) {
        if (this.animateEnabled && !this.animationDisabled) {
            AnimationSet set = new AnimationSet(true);
            Animation anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
            anim.setDuration(300);
            set.addAnimation(anim);
            view.startAnimation(set);
        }
    }

    private void updateDisplayText(KeyInput key) {
        int keyIndex = key.keyCode;
        int originalKeyPadType = this.keypadView.keyPadType;
        this.lastKeyText = ITranskeyCommon.decodeKeyLabel(originalKeyPadType, keyIndex);
    }

    private void notifyDoneWithError(String errorMsg) {
        if (this.keypadView == null) {
            return;
        }
        String prefix = RandomSource.decode("");
        String errFormat = CipherProvider.decode("");
        StringBuilder sb = new StringBuilder().insert(0, prefix).append(this.keypadView.keyPadType).append(errFormat);
        sb.append(this.keypadView);
        LogUtil.debug("TransKeyCtrl", sb.toString());
        animateHide(this.keypadContainer);
        if (!this.animationDisabled) {
            this.keypadContainer.setVisibility(8);
        }
        if (this.actionListener != null) {
            Intent intent = new Intent();
            if (errorMsg != null && errorMsg.length() > 0) {
                intent.putExtra("mTK_error", 0);
                intent.putExtra("mTK_errorMessage", errorMsg);
            }
            putResultExtras(intent);
            this.actionListener.done(intent);
        }
    }

    private void hideKeyButtons() {
        int childCount = this.keyPreviewLayout.getChildCount();
        StringBuilder sb = new StringBuilder().insert(0, RandomSource.decode(""));
        sb.append(childCount);
        LogUtil.debug(this.className, sb.toString());
        for (int i = 0; i < childCount; i++) {
            LogUtil.debug(this.className, CipherProvider.decode(""));
            this.keyPreviewLayout.getChildAt(i).setVisibility(8);
        }
    }

    public void BackSpace() {
        deleteLastChar();
        if (this.listenerEx != null) {
            this.currentIdx--;
            this.listenerEx.input(1);
        }
    }

    public void ClearAllData() {
        settings.cipherData = null;
        settings.dataLength = 0;
        settings.dummyData = "";
        updateSpaceKey();
    }

    public void cancel() {
        dismissKeypad((String) null);
    }

    public void clearKeypad() {
        recycleView(this.keypadView);
    }

    public void done() {
        if (settings.minLength > 0 && settings.dataLength < settings.minLength) {
            if (!this.customMinAlert) {
                showErrorDialog();
            } else if (this.callbackListener != null) {
                this.callbackListener.minTextSizeCallback();
            }
        } else {
            animateHide(this.keypadContainer);
            notifyDoneWithError((String) null);
        }
        playKeySound(new KeyInput(this.context, -5));
    }

    public void finishTransKey(boolean isDone) {
        this.isShifted = false;
        updateSpaceKey();
        if (isDone) {
            notifyDoneWithError((String) null);
        } else {
            dismissKeypad((String) null);
        }
        Utils.setReArrangeKeypad(this.context, true);
    }

    public byte[] generateKey(byte[] secretKey) throws GeneralSecurityException {
        return KeyDeriver.derive(CipherProvider.decode(""), secretKey, new byte[]{}, 1024, 16);
    }

    public String getCipherData() {
        String finalCryptData = null;
        if (settings.dummyData.length() > 0) {
            finalCryptData = TransKeyCipher.asHexString(settings.cipherData);
        }
        return finalCryptData;
    }

    public String getCipherDataEx() {
        StringBuffer finalCryptData = null;
        if (settings.dummyData.length() > 0) {
            String toHex_crypt = TransKeyCipher.asHexString(settings.cipherData);
            byte[] secKey = transKeyCipher.getSecureKey();
            byte[] sha256 = HmacUtil.compute(toHex_crypt.toLowerCase(), secKey, 16);
            String digest = TransKeyCipher.asHexString(sha256);
            StringBuffer buf = new StringBuffer();
            buf.append(digest);
            buf.append(toHex_crypt);
            finalCryptData = buf;
        }
        if (finalCryptData != null) {
            return finalCryptData.toString();
        }
        return null;
    }

    public String getCipherDataExWithPadding() {
        StringBuffer bufwithpadding = new StringBuffer();
        if (settings.dummyData.length() > 0) {
            StringBuffer buf = new StringBuffer();
            buf.append(TransKeyCipher.asHexString(settings.cipherData));
            byte[] secKey = transKeyCipher.getSecureKey();
            if (settings.dataLength > 0 && settings.dataLength < settings.maxLength) {
                int padCount = settings.maxLength - settings.dataLength;
                for (int i = 0; i < padCount; i++) {
                    byte[] mData = new byte[16];
                    mData[0] = 0;
                    mData[1] = 0;
                    RandomSource mRandom = RandomSource.getInstance();
                    byte[] randomBytes = new byte[14];
                    mRandom.nextBytes(randomBytes);
                    System.arraycopy(randomBytes, 0, mData, 2, 14);
                    String data = Utils.byteArrayToHex(transKeyCipher.encryptData(mData, 16));
                    buf.append(data);
                }
            }
            byte[] sha256b = HmacUtil.compute(buf.toString().toLowerCase(), secKey, 16);
            String digestb = TransKeyCipher.asHexString(sha256b);
            bufwithpadding.append(digestb);
            bufwithpadding.append(buf);
        }
        return bufwithpadding.toString();
    }

    public int getCurrentIdx() {
        return this.currentIdx;
    }

    public int getCurrentKeypadHeight() {
        this.keypadView.measure(0, 0);
        return this.keypadView.keypadLayout.getMeasuredHeight();
    }

    public int getInputLength() {
        return settings.dataLength;
    }

    public byte[] getSecureKey() {
        return transKeyCipher.getSecureKey();
    }

    @Deprecated
    public void init(Intent intent, FrameLayout keyContainer, RelativeLayout lastKeyContainer) {
        this.keypadContainer = keyContainer;
        this.keyPreviewLayout = lastKeyContainer;
        readIntentExtras(intent);
        if (!settings.preventCapture) {
            LogUtil.info("TransKeyCtrl", CipherProvider.decode(""));
        } else {
            if (Build.VERSION.SDK_INT >= 14) {
                ((Activity) this.context).getWindow().setFlags(8192, 8192);
            }
            LogUtil.info("TransKeyCtrl", RandomSource.decode(""));
        }
    }

    public boolean isShown() {
        if (this.keypadView != null) {
            return this.keypadView.isShown();
        }
        return false;
    }

    @Override
    public void onDrawPopup(KeyInput key) {
        captureWindowTop();
        hideKeyButtons();
        if (key == null) {
            return;
        }
        if (settings.maxLength > settings.dataLength) {
            int keyIndex = key.keyCode;
            int originalKeyPadType = this.keypadView.keyPadType;
            String keyText = ITranskeyCommon.decodeKeyLabel(originalKeyPadType, keyIndex);
            this.lastKeyText = keyText;
            drawKeyButtons(this.resources.getIdentifier(keyText, CipherProvider.decode(""), this.context.getPackageName()), key);
        }
    }

    @Override
    public void onKey(KeyInput key) {
        switch (key.keyCode) {
            case -9:
                return;
            case -8:
                deleteLastChar();
                if (this.listenerEx != null) {
                    this.listenerEx.input(1);
                }
                break;
            case -6:
                toggleShiftKeypad();
                break;
            case -5:
                if (autoFinish) {
                    if (this.toast != null) {
                        this.toast.cancel();
                    }
                    ClearAllData();
                    updateSpaceKey();
                    if (this.listenerEx != null) {
                        this.currentIdx++;
                        this.listenerEx.input(2);
                    }
                } else if (settings.minLength > 0 && settings.dataLength < settings.minLength) {
                    if (!this.customMinAlert) {
                        showErrorDialog();
                    } else if (this.callbackListener != null) {
                        this.callbackListener.minTextSizeCallback();
                    }
                } else {
                    animateHide(this.keypadContainer);
                    notifyDoneWithError((String) null);
                }
                playKeySound(key);
                return;
            case -3:
                if (settings.previousKeypadType == 0) {
                    settings.previousKeypadType = 5;
                }
                showKeypadType(settings.previousKeypadType);
                break;
            case -2:
                if (!settings.disableSymbol) {
                    if (this.keypadView.keyPadType != 9) {
                        settings.previousKeypadType = this.keypadView.keyPadType;
                        showKeypadType(9);
                    }
                } else {
                    String errorMsg = RandomSource.decode("");
                    if (settings.disableSymbolMessage != null && settings.disableSymbolMessage.length() > 0) {
                        errorMsg = settings.disableSymbolMessage;
                    }
                    String buttonText = CipherProvider.decode("");
                    switch (settings.language) {
                        case 0:
                            buttonText = CipherProvider.decode("");
                            break;
                        case 2:
                            buttonText = RandomSource.decode("");
                            break;
                    }
                    if (this.alertTitle.length() > 0) {
                        new AlertDialog.Builder(this.context).setTitle(this.alertTitle).setMessage(errorMsg).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                    } else {
                        new AlertDialog.Builder(this.context).setTitle(errorMsg).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                    }
                }
                break;
            case -10:
                dismissKeypad((String) null);
                return;
            case -1:
                this.reopening = true;
                if (!settings.sequentialKey) {
                    showKeypadType(this.keypadView.keyPadType);
                } else {
                    switch (this.keypadView.keyPadType) {
                        case 5:
                        case 6:
                            showKeypadType(7);
                            break;
                        case 7:
                        case 8:
                            showKeypadType(5);
                            break;
                    }
                }
                break;
            default:
                if (settings.disableSpace && key.keyCode == -4) {
                    return;
                }
                if (handleCharKey(key) && this.listenerEx != null) {
                    this.currentIdx++;
                    this.listenerEx.input(0);
                }
                break;
        }
        playKeySound(key);
        updateSpaceKey();
        if (!autoFinish) {
            return;
        }
        if (settings.maxLength == settings.dataLength) {
            animateHide(this.keypadContainer);
            notifyDoneWithError((String) null);
        }
    }

    public void setCompleteBtnHide(boolean isHide) {
        this.keypadView.setCompleteBtnHide(isHide);
    }

    public void setCustomNaviImagePrefix(String prefix) {
        if (prefix == null || prefix.length() == 0) {
            this.naviImagePrefix = "";
            return;
        }
        String suffix = RandomSource.decode("");
        this.naviImagePrefix = prefix + suffix;
    }

    public void setCustumNaviImagePrefix(String prefix) {
        setCustomNaviImagePrefix(prefix);
    }

    public void setHeightOnKeypress(int heightOnKeypress) {
        String tag = CipherProvider.decode("");
        StringBuilder sb = new StringBuilder().insert(0, RandomSource.decode("")).append(heightOnKeypress);
        sb.append(CipherProvider.decode("")).append(this);
        LogUtil.debug(tag, sb.toString());
        this.keypressHeight = heightOnKeypress;
    }

    public void setOption(String label, String maxLengthMessage) {
        settings.hint = label;
        settings.maxLengthMessage = maxLengthMessage;
        updateSpaceKey();
    }

    public void setReArrangeKeapad(boolean reArrange) {
        this.reArrange = reArrange;
        Utils.setReArrangeKeypad(this.context, this.reArrange);
    }

    public void setSecureKey(byte[] secretKey) {
        transKeyCipher.setSecureKey(secretKey);
    }

    public void setTransKeyListener(ITransKeyActionListener listener) {
        this.actionListener = listener;
    }

    public void setTransKeyListenerCallback(ITransKeyCallbackListener listener) {
        this.callbackListener = listener;
    }

    public void setTransKeyListenerEx(ITransKeyActionListenerEx listener) {
        this.listenerEx = listener;
    }

    @SuppressLint("NewApi")
    public void showKeypad(int keypadType) {
        this.currentKeypadType = keypadType;
        byte[] secKey = transKeyCipher.getSecureKey();
        if (secKey == null || secKey.length == 0) {
            transKeyCipher.generateSecureKey();
        }
        animateShow(this.keypadContainer);
        if (this.keypadContainer != null) {
            this.keypadContainer.setVisibility(0);
        }
        if (this.keypadView != null) {
            this.keypadView.setVisibility(0);
        }
        ClearAllData();
        showKeypadType(keypadType);
        updateSpaceKey();
    }

    @SuppressLint("NewApi")
    public void showKeypad_changeOrientation() {
        setRebuildFlags(true);
        if (isShown()) {
            byte[] secKey = transKeyCipher.getSecureKey();
            if (secKey == null || secKey.length == 0) {
                transKeyCipher.generateSecureKey();
            }
            if (this.keypadContainer != null) {
                this.keypadContainer.setVisibility(0);
            }
            showKeypadType(this.currentKeypadType);
            updateSpaceKey();
        }
    }

    public byte[] toByteArray(String hex) {
        byte[] bytes = new byte[(hex.length() / 2)];
        int i = 0;
        while (i < hex.length()) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
            i += 2;
        }
        return bytes;
    }

    public byte[] generateKey(byte[] secretKey, byte[] salt, int iterations) throws GeneralSecurityException {
        return KeyDeriver.derive(RandomSource.decode(""), secretKey, salt, iterations, 16);
    }

    @SuppressLint("NewApi")
    public void showKeypad(int keypadType, int currentIndex) {
        if (this.keypadView != null && this.keypadView.keyPadType == 4) {
            StringBuilder sb = new StringBuilder().insert(0, RandomSource.decode("")).append(this.keypadView);
            LogUtil.debug("TransKeyCtrl", sb.toString());
        } else {
            StringBuilder sb2 = new StringBuilder().insert(0, CipherProvider.decode("")).append(this.keypadView);
            LogUtil.debug("TransKeyCtrl", sb2.toString());
        }
        this.currentKeypadType = keypadType;
        this.currentIdx = currentIndex;
        byte[] secKey = transKeyCipher.getSecureKey();
        if (secKey == null || secKey.length == 0) {
            transKeyCipher.generateSecureKey();
        }
        animateShow(this.keypadContainer);
        if (this.keypadContainer != null) {
            this.keypadContainer.setVisibility(0);
        }
        if (this.keypadView != null) {
            this.keypadView.setVisibility(0);
        }
        ClearAllData();
        showKeypadType(keypadType);
        updateSpaceKey();
    }
}
