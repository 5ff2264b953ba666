/*
 * Converts raw control properties, given as strings and numbers, into Android objects: input
 * filters from a length and a charset bit code, colors from comma-separated values, gravity from
 * alignment words, mask transformation methods and typefaces from font names. It also splits
 * multi-part field names at their last underscore to derive the sibling field names of date and
 * address inputs. All methods are static and keep no state; absent or zero inputs mostly yield
 * null or a default instead of an object.
 */
package com.ml.view.controlview.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.view.Gravity;

import com.ml.PathFinder;
import com.ml.util.MaskTransformationMethod;
import com.ml.util.Typefaces;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ControlPropertyUtil {

	/**
	 * Empty text or code 0 gives null, and a non-numeric string makes Integer.parseInt throw.
	 */
	private static InputFilter createInputFilter(String charsetString) {
		if (!TextUtils.isEmpty(charsetString)) {
			String[] patterns = buildCharsetPattern(Integer.parseInt(charsetString));
			if (patterns != null) {
			    final boolean negate = Boolean.valueOf(patterns[0]);
			    final String regex = patterns[1];
                return new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // An insertion made only of surrogate characters, such as most emoji, is
                        // dropped before the charset check.
                        Pattern patternEmoji = Pattern.compile("[\\uD83C-\\uDBFF\\uDC00-\\uDFFF]+");
                        Matcher emojiMatcher = patternEmoji.matcher(source);
                        if (emojiMatcher.matches()) {
                            return "";
                        }

                        Pattern pattern = null;
                        if (!TextUtils.isEmpty(regex)) {
                            pattern = Pattern.compile(regex);
                        }

                        // Returning "" rejects the inserted text and null accepts it unchanged.
                        // With negate false the source is rejected when it does not fully match
                        // the allowed class; with negate true it is rejected when it consists only
                        // of disallowed characters. An empty regex builds no pattern, so
                        // everything passes.
                        return pattern != null && pattern.matcher(source).matches() == negate ? "" : null;
                    }

                };
            }
        }
	    return null;
	}

    /**
     * Bits: 0x08 negate, 0x04 digits, 0x02 Latin letters, 0x01 Hangul jamo and syllables. Without
     * negate the class lists the allowed groups, plus a space when letters of either script are
     * allowed; with negate it lists the groups whose bits are clear. E.g. 6 gives "^[0-9a-zA-Z
     * ]*$" with negate false, and 12 gives a class of Latin letters and Hangul with negate true.
     */
    private static String[] buildCharsetPattern(int codeBit) {
        if (codeBit == 0) {
            return null;
        }

        boolean negate = false;
        boolean allowNumber = false;
        boolean allowEnglish = false;
        boolean allowKorean = false;

        if ((codeBit & 0x08) == 0x08) {
            negate = true;
        }

        if ((codeBit & 0x04) == 0x04) {
            allowNumber = true;
        }
        if ((codeBit & 0x02) == 0x02) {
            allowEnglish = true;
        }
        if ((codeBit & 0x01) == 0x01) {
            allowKorean = true;
        }

        StringBuilder filterString = new StringBuilder();
        if (negate) {
            if (allowNumber == false) {
                filterString.append("0-9");
            }

            if (allowEnglish == false) {
                filterString.append("a-zA-Z");
            }

            if (allowKorean == false) {
                filterString.append("\u3131-\u3163" + "\uac00-\ud7a3");
            }

        } else {
            if (allowNumber) {
                filterString.append("0-9");
            }

            if (allowEnglish) {
                filterString.append("a-zA-Z");
            }

            if (allowKorean) {
                filterString.append("\u3131-\u3163" + "\uac00-\ud7a3");
            }

            if (allowEnglish || allowKorean) {
                filterString.append(" ");
            }

        }

        String regex = !TextUtils.isEmpty(filterString.toString()) ? "^[" + filterString.toString() + "]*$" : "";
        // Index 0 holds the negate flag as text and index 1 the regex, which is empty when no
        // group applies, e.g. for 15.
        return new String[] { String.valueOf(negate), regex };
    }

	// 최대문자수
	private static InputFilter createLengthFilter(int maxLength) {
		// Zero means no length limit, so no filter is made.
		if (maxLength != 0) {
			return new InputFilter.LengthFilter(maxLength);
		}
		return null;
	}

	// 다파트 입력에서 필드이름의 뒤두자리로 날자를 구분한다.
	public static int getMultiPartDateTextLength(String eventComponentName) {
		if (!eventComponentName.contains("_")) {
			return -1;
		}

		// The suffix keeps its underscore: "birth_4Y" gives 4, "birth_M" gives 1, and any other
		// suffix such as "_2M" gives 2.
		String text = eventComponentName.substring(eventComponentName.lastIndexOf('_'), eventComponentName.length());
		if (text.equals("_1") || text.equals("_2") || text.equals("_3") || text.equals("_Y") || text.equals("_y") || text.equals("_4Y")
		        || text.equals("_4y")) {
			return 4;
		} else if (text.equals("_M") || text.equals("_m") || text.equals("_D") || text.equals("_d")) {
			return 1;
		} else {
			return 2;
		}
	}

	// 다파트 입력에서 컨트롤들의 이름리스트를 만든다.
	// 날자의 경우 [Y,M,D],[Y,M,D], .. 이렇게 세종류로 되여있다.
	public static HashMap<Integer, ArrayList<String>> getMultiPartFieldIdList(String componentName) {
		// Returns null when the name has no underscore and an empty map for an unknown suffix;
		// otherwise keys 1 to 3 each list the possible names for that part. E.g. "date_2M" maps 1
		// to date_Y, date_2Y, date_4Y, 2 to date_M, date_2M and 3 to date_D, date_2D.
		HashMap<Integer, ArrayList<String>> multiPartFields = null;
		if (componentName.contains("_")) {
			String leftPart = componentName.substring(0, componentName.lastIndexOf('_'));
			String rightPart = componentName.substring(componentName.lastIndexOf('_'), componentName.length());

			multiPartFields = new HashMap<Integer, ArrayList<String>>();

			multiPartFields.put(1, new ArrayList<String>());
			multiPartFields.put(2, new ArrayList<String>());
			multiPartFields.put(3, new ArrayList<String>());

			if (rightPart.equals("_1") || rightPart.equals("_2") || rightPart.equals("_3")) {
				multiPartFields.get(1).add(leftPart + "_1");
				multiPartFields.get(2).add(leftPart + "_2");
				multiPartFields.get(3).add(leftPart + "_3");

			} else if (rightPart.equals("_Y") || rightPart.equals("_2Y") || rightPart.equals("_4Y") || rightPart.equals("_M")
			        || rightPart.equals("_2M") || rightPart.equals("_D") || rightPart.equals("_2D")) {
				multiPartFields.get(1).add(leftPart + "_Y");
				multiPartFields.get(1).add(leftPart + "_2Y");
				multiPartFields.get(1).add(leftPart + "_4Y");

				multiPartFields.get(2).add(leftPart + "_M");
				multiPartFields.get(2).add(leftPart + "_2M");

				multiPartFields.get(3).add(leftPart + "_D");
				multiPartFields.get(3).add(leftPart + "_2D");
			} else if (rightPart.equals("_y") || rightPart.equals("_2y") || rightPart.equals("_4y") || rightPart.equals("_m")
			        || rightPart.equals("_2m") || rightPart.equals("_d") || rightPart.equals("_2d")) {
				// Lower-case suffixes give lower-case sibling names, so the case of the given name
				// carries over to every part.
				multiPartFields.get(1).add(leftPart + "_y");
				multiPartFields.get(1).add(leftPart + "_2y");
				multiPartFields.get(1).add(leftPart + "_4y");

				multiPartFields.get(2).add(leftPart + "_m");
				multiPartFields.get(2).add(leftPart + "_2m");

				multiPartFields.get(3).add(leftPart + "_d");
				multiPartFields.get(3).add(leftPart + "_2d");
			} else {
				multiPartFields.clear();
				return multiPartFields;
			}
		}

		return multiPartFields;
	}

	// 주소관련다파트 입력컨트롤들의 이름리스트를 만든다.
	public static String[] getMultipartAddressFieldIdList(String componentName) {
		// Null for a name without an underscore or with an unknown suffix; a name ending in "_" or
		// "_1" to "_3" gives all three parts, e.g. "addr_2" gives addr_1, addr_2, addr_3.
		String[] multipartFields = null;
		if (componentName.contains("_")) {

			String leftPart = componentName.substring(0, componentName.lastIndexOf('_'));
			String rightPart = componentName.substring(componentName.lastIndexOf('_'), componentName.length());

			multipartFields = new String[3];

			if (rightPart.equals("_1") || rightPart.equals("_2") || rightPart.equals("_3") || rightPart.equals("_")) {
				multipartFields[0] = leftPart + "_1";
				multipartFields[1] = leftPart + "_2";
				multipartFields[2] = leftPart + "_3";
			} else {
				return null;
			}
		}
		return multipartFields;
	}

	// csv색갈을 int형색갈로 변환
	public static int toColor(String csvColor) {
		if (TextUtils.isEmpty(csvColor)) {
			return Color.WHITE;
		}

		// The -1 defaults make any count other than 3 or 4 parts fail the range check below and
		// return white.
		int alpha = -1;
		int r = -1;
		int g = -1;
		int b = -1;

		// Parts are parsed as given, so spaces or non-numbers make Integer.parseInt throw;
		// "255,0,0" yields opaque red and "0,0,255,128" a semi-transparent blue.
		String[] color = csvColor.split(",");
		if (color.length == 3) {
			r = Integer.parseInt(color[0]);
			g = Integer.parseInt(color[1]);
			b = Integer.parseInt(color[2]);
			alpha = 255;
		} else if (color.length == 4) {
			r = Integer.parseInt(color[0]);
			g = Integer.parseInt(color[1]);
			b = Integer.parseInt(color[2]);
			alpha = Integer.parseInt(color[3]);
		}

		if (r < 0 || r > 255 || g < 0 || g > 255 || b < 0 || b > 255 || alpha < 0 || alpha > 255) {
			return Color.WHITE;
		}

		return Color.argb(alpha, r, g, b);

	}

	// 지정한 정렬방식을 안드로이드정렬방식으로 변환
	public static int toGravity(String textHorzAlign, String textVertAlign) {
		// Empty text means left and an unknown horizontal word means center; vertical defaults to
		// center and stays so for unknown words. E.g. "right" and "bottom" give RIGHT | BOTTOM.
		int alignment = Gravity.LEFT;
		if (TextUtils.isEmpty(textHorzAlign) || textHorzAlign.equals("left")) {
			alignment = Gravity.LEFT;

		} else if (textHorzAlign.equals("center")) {
			alignment = Gravity.CENTER;
		} else if (textHorzAlign.equals("right")) {
			alignment = Gravity.RIGHT;
		} else {
			alignment = Gravity.CENTER;
		}

		int verticalAlignment = Gravity.CENTER;
		if (!TextUtils.isEmpty(textVertAlign)) {
			if (textVertAlign.equals("top")) {
				verticalAlignment = Gravity.TOP;
			} else if (textVertAlign.equals("middle")) {
				verticalAlignment = Gravity.CENTER;
			} else if (textVertAlign.equals("bottom")) {
				verticalAlignment = Gravity.BOTTOM;
			}
		}

		return alignment | verticalAlignment;
	}

	/**
	 * The length filter, if any, comes before the charset filter, and null is returned rather than
	 * an empty array when neither applies.
	 */
	public static InputFilter[] toInputFilters(int maxChars, String charset) {

		InputFilter lenFilter = createLengthFilter(maxChars);
		InputFilter inputFilter = createInputFilter(charset);

		List<InputFilter> filters = new ArrayList<InputFilter>();
		if (lenFilter != null) {
		    filters.add(lenFilter);
		}
		if (inputFilter != null) {
		    filters.add(inputFilter);
		}

		if (filters.size() == 0) {
		    return null;
		}

        InputFilter[] finalFilters = new InputFilter[filters.size()];
		for (int index = 0; index < filters.size(); index++) {
			finalFilters[index] = filters.get(index);
		}

		return finalFilters;
	}

	public static TransformationMethod toMaskTransformationMethod(int maskSize, String maskPattern, String maskString) {
		// Sizes 0 and 1 mean no mask; only the first character of maskString is used, with "*"
		// when it is empty.
		if (maskSize <= 1) {
			return null;
		}

		if (TextUtils.isEmpty(maskString)) {
			maskString = "*";
		}

		TransformationMethod transformationMethod = new MaskTransformationMethod(maskString.toCharArray()[0], maskPattern);

		return transformationMethod;
	}

    /**
     * Looks for font-view/<converted name>.otf in the assets and falls back to the default view
     * font when that fails; an empty name gives null.
     */
    public static Typeface toTypeface(Context context, String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }

        Typeface tf = Typefaces.getTypefaceFromAssets(context, "font-view" + File.separator + Typefaces.convertEnFontName(fontName)
                + ".otf");
        if (tf == null) {
            tf = Typefaces.getTypefaceFromAssets(context, PathFinder.getDefaultViewFontFilePath());
        }

        return tf;
    }

	/**
	 * A given font file name is tried first under font-view; if it is empty or fails to load, the
	 * lookup continues as in the two-argument version.
	 */
	public static Typeface toTypeface(Context context, String fontName, String fontFileName) {

		if (!TextUtils.isEmpty(fontFileName)) {
			Typeface tf = Typefaces.getTypefaceFromAssets(context, "font-view" + File.separator + fontFileName);
			if (tf != null) {
				return tf;
			}
		}

		if (TextUtils.isEmpty(fontName)) {
			return null;
		}

		Typeface tf = Typefaces.getTypefaceFromAssets(context, "font-view" + File.separator + Typefaces.convertEnFontName(fontName)
		        + ".otf");
		if (tf == null) {
			tf = Typefaces.getTypefaceFromAssets(context, PathFinder.getDefaultViewFontFilePath());
		}

		return tf;
	}

}
