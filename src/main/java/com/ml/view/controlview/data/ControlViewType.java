/*
 * Maps control type names to the view that renders each type and to the parser that turns a stored
 * string into that type's value. toControlViewType resolves a name, ignoring case, to a constant;
 * createControlView then builds the view and toControlValue converts the string. Each constant's
 * getTypeString passes back through toControlViewType to the same constant, UNKNOWN included
 * through its empty string.
 */
package com.ml.view.controlview.data;

import android.content.Context;
import android.text.TextUtils;

import com.ml.view.controlview.CheckControlView;
import com.ml.view.controlview.ComboControlView;
import com.ml.view.controlview.EditControlView;
import com.ml.view.controlview.IControlView;
import com.ml.view.controlview.ImageControlView;
import com.ml.view.controlview.LabelControlView;
import com.ml.view.controlview.OutlineControlView;
import com.ml.view.controlview.PenControlView;
import com.ml.view.controlview.RadioControlView;

public enum ControlViewType {

	/**
	 * The type string is capitalised here, and it still resolves back to LABEL because
	 * toControlViewType lowercases its input.
	 */
	LABEL {
		@Override
		public IControlView createControlView(Context context) {
			return new LabelControlView(context);
		}

		@Override
		public String getTypeString() {
			return "Label";
		}

        // The text is passed to the constructor as is, even when null or empty.
        @Override
        public ControlViewValue toControlValue(String value) {
            return new ControlViewValue(value);
        }
	},
	EDIT {
		@Override
		public IControlView createControlView(Context context) {
			return new EditControlView(context);
		}

		@Override
		public String getTypeString() {
			return "edit";
		}

        @Override
        public ControlViewValue toControlValue(String value) {
            return new ControlViewValue(value);
        }

	},
	CHECK {
		@Override
		public IControlView createControlView(Context context) {
			return new CheckControlView(context);
		}

		@Override
		public String getTypeString() {
			return "check";
		}

        // Empty text gives null, meaning no value; otherwise Boolean.valueOf makes "true" in any
        // case true and every other text, such as "1" or "yes", false.
        @Override
        public ControlViewValue toControlValue(String value) {
            if (TextUtils.isEmpty(value)) {
                return null;
            }

            return new ControlViewValue(Boolean.valueOf(value));
        }
	},
	RADIO {
		@Override
		public IControlView createControlView(Context context) {
			return new RadioControlView(context);
		}

		@Override
		public String getTypeString() {
			return "radio";
		}

        @Override
        public ControlViewValue toControlValue(String value) {
            if (TextUtils.isEmpty(value)) {
                return null;
            }

            return new ControlViewValue(Boolean.valueOf(value));
        }
	},
	PEN {
		@Override
		public IControlView createControlView(Context context) {
			return new PenControlView(context);
		}

		@Override
		public String getTypeString() {
			return "pen";
		}

        // Pen values are not parsed from strings, so null is returned for any input.
        @Override
        public ControlViewValue toControlValue(String value) {
            return null;
        }
	},
	IMAGE {
		@Override
		public IControlView createControlView(Context context) {
			return new ImageControlView(context);
		}

		@Override
		public String getTypeString() {
			return "image";
		}

        @Override
        public ControlViewValue toControlValue(String value) {
            return null;
        }
	},
	COMBO {
		@Override
		public IControlView createControlView(Context context) {
			return new ComboControlView(context);
		}

		@Override
		public String getTypeString() {
			return "combo";
		}

        @Override
        public ControlViewValue toControlValue(String value) {
            return null;
        }
	},
	OUTLINE {
		@Override
		public IControlView createControlView(Context context) {
			return new OutlineControlView(context);
		}

		@Override
		public String getTypeString() {
			return "outline";
		}

        @Override
        public ControlViewValue toControlValue(String value) {
            return null;
        }
	},
	/**
	 * Fallback for empty or unrecognised names; it creates no view and parses no value, so callers
	 * get null from both.
	 */
	UNKNOWN {
		@Override
		public IControlView createControlView(Context context) {
			return null;
		}

		@Override
		public String getTypeString() {
			return "";
		}

        @Override
        public ControlViewValue toControlValue(String value) {
            return null;
        }
	};

	/**
	 * Null or empty gives UNKNOWN; otherwise the name is lowercased, so "Edit" and "EDIT" both
	 * give EDIT, and any unlisted name gives UNKNOWN.
	 */
	public static ControlViewType toControlViewType(String type) {
		if (TextUtils.isEmpty(type)) {
			return ControlViewType.UNKNOWN;
		}

		type = type.toLowerCase();

		if ("edit".equals(type)) {
			return ControlViewType.EDIT;
		} else if ("label".equals(type)) {
			return ControlViewType.LABEL;
		} else if ("check".equals(type)) {
			return ControlViewType.CHECK;
		} else if ("radio".equals(type)) {
			return ControlViewType.RADIO;
		} else if ("combo".equals(type)) {
			return ControlViewType.COMBO;
		} else if ("pen".equals(type)) {
			return ControlViewType.PEN;
		} else if ("image".equals(type)) {
			return ControlViewType.IMAGE;
		} else if ("outline".equals(type)) {
			return ControlViewType.OUTLINE;
		} else {
			return ControlViewType.UNKNOWN;
		}
	}

	/**
	 * Each call returns a new view, except UNKNOWN, which returns null.
	 */
	public abstract IControlView createControlView(Context context);

	public abstract String getTypeString();

	/**
	 * Only LABEL, EDIT, CHECK and RADIO build a value; PEN, IMAGE, COMBO, OUTLINE and UNKNOWN
	 * always return null, as do CHECK and RADIO for empty text.
	 */
	public abstract ControlViewValue toControlValue(String value);
}
