/*
 * Holds the syllable being composed as initial, medial and final jamo chars, with 0 for an empty
 * slot. Each jamo goes to addVowel or addConsonant, which extend the syllable when the jamo fits
 * or call startNew, which returns the finished syllable's text followed by the new syllable's.
 * current builds a precomposed syllable from the three table indexes, or returns the lone jamo
 * when the initial or medial is missing. Any non-jamo key resets the state.
 */
package com.ml.inputmethod.util;

/**
 * Hangul composition for the Korean keyboard. Jamo are fed one at a time; each call returns the
 * text that replaces the syllable being composed: the updated syllable, or the finished syllable
 * followed by the start of the next one.
 */
public class AutomataKoEn {
	/** Compatibility jamo, U+3131 to U+3163; a jamo's sound-table index is its place here. */
	private static final char SOUND_TABLE_START = '\u3131';
	private static final char SOUND_TABLE_END = '\u3163';
	private static final String CHO = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	private static final String JUNG = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";
	/**
	 * Index 0 is the empty final, so a jamo's place here is its final index and a jong of 0 maps
	 * to index 0.
	 */
	private static final String JONG = "\0ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";
	/** Pairs that join: first, second, joined. */
	private static final String[] DOUBLE_VOWELS = {"ㅗㅏㅘ", "ㅗㅐㅙ", "ㅗㅣㅚ", "ㅜㅓㅝ", "ㅜㅔㅞ", "ㅜㅣㅟ", "ㅡㅣㅢ"};
	private static final String[] DOUBLE_FINALS = {"ㄱㅅㄳ", "ㄴㅈㄵ", "ㄴㅎㄶ", "ㄹㄱㄺ", "ㄹㅁㄻ", "ㄹㅂㄼ", "ㄹㅅㄽ",
			"ㄹㅌㄾ", "ㄹㅍㄿ", "ㄹㅎㅀ", "ㅂㅅㅄ"};

	private char cho;
	private char jung;
	private char jong;

	public static int getSoundTableIndex(char c) {
		// E.g. ㄱ (U+3131) gives 0 and ㅏ (U+314F) gives 30; any char outside the range gives -1.
		return (c >= SOUND_TABLE_START && c <= SOUND_TABLE_END) ? c - SOUND_TABLE_START : -1;
	}

	public void clear() {
		cho = 0;
		jung = 0;
		jong = 0;
	}

	/** Ends the syllable being composed; the next jamo starts a new one. */
	public void preComplete() {
		clear();
	}

	/**
	 * @param soundTableIndex the jamo's index from getSoundTableIndex, or -1 for any other key
	 * @param keyText the key's text; "\\space" for the space key
	 */
	public String setKeyCode(int soundTableIndex, String keyText) {
		if (soundTableIndex < 0) {
			clear();
			// Clearing first means a space or any other key ends composition.
			return "\\space".equals(keyText) ? " " : keyText;
		}
		char c = (char) (SOUND_TABLE_START + soundTableIndex);
		// Vowels are told from consonants by their presence in JUNG.
		return JUNG.indexOf(c) >= 0 ? addVowel(c) : addConsonant(c);
	}

	private String addConsonant(char c) {
		if (cho != 0 && jung != 0) {
			// A consonant that can be a final fills an empty final slot; ㄸ, ㅃ and ㅉ have no place
			// in JONG, so they always start a new syllable.
			if (jong == 0 && JONG.indexOf(c) > 0) {
				jong = c;
				return current();
			}
			// A second consonant joins an existing final when DOUBLE_FINALS lists the pair, e.g. ㄹ
			// then ㄱ gives ㄺ.
			char joined = join(DOUBLE_FINALS, jong, c);
			if (jong != 0 && joined != 0) {
				jong = joined;
				return current();
			}
		}
		// Otherwise the consonant opens a new syllable as its initial.
		return startNew(c, (char) 0);
	}

	private String addVowel(char c) {
		// A vowel after a lone initial completes it, e.g. ㄱ then ㅏ gives 가.
		if (jung == 0 && cho != 0) {
			jung = c;
			return current();
		}
		// With no final, a vowel joins the medial when the pair is listed, e.g. ㅗ then ㅏ gives ㅘ;
		// otherwise it starts a lone-vowel syllable.
		if (jung != 0 && jong == 0) {
			char joined = join(DOUBLE_VOWELS, jung, c);
			if (joined != 0) {
				jung = joined;
				return current();
			}
			return startNew((char) 0, c);
		}
		if (jong != 0) {
			// The final consonant, or the second half of a double one, opens the next syllable.
			char next = jong;
			// Example: 닭 then ㅏ splits ㄺ, keeps 달 and starts 가, returning 달가; 각 then ㅏ moves the
			// whole final across and returns 가가.
			for (String pair : DOUBLE_FINALS) {
				if (pair.charAt(2) == jong) {
					jong = pair.charAt(0);
					next = pair.charAt(1);
				}
			}
			if (next == jong) {
				jong = 0;
			}
			return startNew(next, c);
		}
		// Only an empty syllable reaches here, so the vowel starts alone.
		return startNew((char) 0, c);
	}

	private String startNew(char newCho, char newJung) {
		// The finished part is empty when nothing was being composed.
		String finished = (cho != 0 || jung != 0) ? current() : "";
		clear();
		cho = newCho;
		jung = newJung;
		return finished + current();
	}

	private String current() {
		if (cho != 0 && jung != 0) {
			// Unicode's syllable formula, 0xAC00 + (initial × 21 + medial) × 28 + final; e.g. ㄱ,
			// ㅏ, ㄱ give 0xAC00 + 1, which is 각.
			int code = 0xAC00 + (CHO.indexOf(cho) * 21 + JUNG.indexOf(jung)) * 28 + Math.max(0, JONG.indexOf(jong));
			return String.valueOf((char) code);
		}
		return String.valueOf(cho != 0 ? cho : jung);
	}

	private static char join(String[] pairs, char first, char second) {
		for (String pair : pairs) {
			if (pair.charAt(0) == first && pair.charAt(1) == second) {
				return pair.charAt(2);
			}
		}
		// 0 means the pair does not join.
		return 0;
	}
}
