package com.ml;

/**
 * Viewer options built through SettingBuilder, with defaults in the field initialisers below.
 * After build, only useSealScanPopup can change.
 */
public class PaperlessSetting
{
	// ================================================================================================================================
	// 내부 정의 필드
	// ================================================================================================================================
	/**
	 * 이미지 최대 줌 비율
	 */
	private float		maxZoomValue					= 7.0f;
	/**
	 * 썸네일 사용 여부
	 */
	private boolean		thumbnailUse					= true;
	/**
	 * Set through SettingBuilder.setImsiXmlLoad.
	 */
	private boolean		loadImsiXml						= true;
	/**
	 * Set through SettingBuilder.setFocusBorderEnable.
	 */
	private boolean		borderEnable					= true;
	private boolean		autoMustEntryCheckEnable		= false;
	/**
	 * 필수 입력 항목 자동 실행 여부
	 */
	private boolean		autoMustEntryExecuteEnable		= false;
	/**
	 * 서명 사인에 대한 이미지 파일 생성 여부를 결정
	 */
	private boolean		signImageFileSaveEnable			= false;
	/**
	 * popup 형태의 입력 위젯에서 마우스 오우버 이벤트 발생 시 tooltip 을 통해 값을 표시할 것인지에 대한 옵션
	 */
	private boolean		displayToolTipEnable			= false;
	/**
	 * Signature view 의 Stroke width size 를 결정
	 */
	private float		penStrokeWidth					= 1;
	/**
	 * Signature view 의 Stroke minimun stroke count 를 결정 ( 필적유사 관련 )
	 */
	private int			minStrokeCount					= 3;
	/**
	 * S pen 사용 여부
	 */
	private boolean		spenUse							= true;
	/**
	 * Side pen 의 동작 유무를 결정 (true = spen 만 동작, false = spen / finger all)
	 */
	private boolean		acceptSpenOnly					= true;
	/**
	 * Screenswipe, Flick 등 event overriding 기능 수행 시 IME showing 상태에서 시스템 영역을 touch 했을 시 IME 를 dismiss 할 것인지에 대한 결정
	 */
	private boolean		cancelOnInputMethodOutsideTouch	= true;
	/**
	 * 이미지의 스크롤바 항상 보여지는 지에 대한 결정
	 */
	private boolean		alwaysVisibleScrollbar			= false;
	/**
	 * 입력 중 미리보기(PageViewer) 에서 전체 페이지 미리 보기 기능 지원 유무
	 */
	private boolean		previewOverviewEnabled			= false;
	/**
	 * 입력 시작 시 첫번째 입력 위치를 LogicalViewport 의 중앙으로 이동할 것인지에 대한 결정. 이 로직을 발동시키기 위해서는 입력 시작 시 <- event 가 발생되어야 함
	 */
	private boolean		autoScrollToFirstEntryField		= true;
	/**
	 * 펜 이미지 최소 해상도 (width, height)
	 */
	private int[]		penImageMinResolution			= null;
	/**
	 * 펜입력시 생성되는 서명,사인,선,날인 등의 이미지 파일 비율을 결정할 수 있도록 합니다.
	 */
	private float		penImageRatio					= 1.0f;
	/**
	 * popup 형태의 입력 위젯에서 마우스 오우버 이벤트 발생 시 tooltip 을 통해 값을 표시할 때의 배경색상 결정 (Background display value is default #000000)
	 */
	private int			tooltipBackgroundColor			= 0xFF000000;
	/**
	 * popup 형태의 입력 위젯에서 마우스 오우버 이벤트 발생 시 tooltip 을 통해 값을 표시할 때의 글자색상 결정 (text display value is default #FFFFFF)
	 */
	private int			tooltipTextColor				= 0xFFFFFFFF;

	/**
	 * 미리보기에서의 ViewPager 사용 유무를 결정
	 */
	private boolean		usePreviewViewPager				= true;

	/**
	 * Show debug log?
	 */
	private boolean		debug							= false;

	/**
	 * Use seal scan in seal popup?
	 */
	private boolean		useSealScanPopup				= true;
	
	/**
	 * auto remove result on paperless finished
	 */
	private boolean		autoRemoveResult				= true;		
	
	/**
	 * Display with density value or not
	 */
	@Deprecated
	private boolean		displayImageUsingDPI			= false;

	/**
	 * null means no fixed font. It stays null unless setFixedFontName got a non-null name.
	 */
	private String		fixedFontName					= null;

	private PaperlessSetting()
	{

	}

	/**
	 * Each builder field is boxed, and null means the caller never set it, so the initialiser
	 * default is kept. A builder with only setDebug(true) still yields maxZoomValue 7.0 and
	 * thumbnailUse true. useSealScanPopup has no builder field and is not copied here.
	 */
	private PaperlessSetting(SettingBuilder builder)
	{
		if (builder.maxZoomValue != null)
		{
			this.maxZoomValue = builder.maxZoomValue;
		}
		if (builder.thumbnailUse != null)
		{
			this.thumbnailUse = builder.thumbnailUse;
		}
		if (builder.loadImsiXml != null)
		{
			this.loadImsiXml = builder.loadImsiXml;
		}
		if (builder.borderEnable != null)
		{
			this.borderEnable = builder.borderEnable;
		}
		if (builder.autoMustEntryCheckEnable != null)
		{
			this.autoMustEntryCheckEnable = builder.autoMustEntryCheckEnable;
		}
		if (builder.autoMustEntryExecuteEnable != null)
		{
			this.autoMustEntryExecuteEnable = builder.autoMustEntryExecuteEnable;
		}
		if (builder.signImageFileSaveEnable != null)
		{
			this.signImageFileSaveEnable = builder.signImageFileSaveEnable;
		}
		if (builder.displayToolTipEnable != null)
		{
			this.displayToolTipEnable = builder.displayToolTipEnable;
		}
		if (builder.penStrokeWidth != null)
		{
			this.penStrokeWidth = builder.penStrokeWidth;
		}
		if (builder.minStrokeCount != null)
		{
			this.minStrokeCount = builder.minStrokeCount;
		}
		if (builder.spenUse != null)
		{
			this.spenUse = builder.spenUse;
		}
		if (builder.acceptSpenOnly != null)
		{
			this.acceptSpenOnly = builder.acceptSpenOnly;
		}
		if (builder.cancelOnInputMethodOutsideTouch != null)
		{
			this.cancelOnInputMethodOutsideTouch = builder.cancelOnInputMethodOutsideTouch;
		}
		if (builder.alwaysVisibleScrollbar != null)
		{
			this.alwaysVisibleScrollbar = builder.alwaysVisibleScrollbar;
		}
		if (builder.previewOverviewEnabled != null)
		{
			this.previewOverviewEnabled = builder.previewOverviewEnabled;
		}
		if (builder.autoScrollToFirstEntryField != null)
		{
			this.autoScrollToFirstEntryField = builder.autoScrollToFirstEntryField;
		}
		if (builder.displayImageUsingDPI != null)
		{
			this.displayImageUsingDPI = builder.displayImageUsingDPI;
		}
		if (builder.penImageMinResolution != null)
		{
			// The array is taken by reference, not copied. The builder creates a new array on each
			// setPenImgMinResolution call.
			this.penImageMinResolution = builder.penImageMinResolution;
		}
		if (builder.penImageRatio != null)
		{
			this.penImageRatio = builder.penImageRatio;
		}
		if (builder.tooltipBackgroundColor != null)
		{
			this.tooltipBackgroundColor = builder.tooltipBackgroundColor;
		}
		if (builder.tooltipTextColor != null)
		{
			this.tooltipTextColor = builder.tooltipTextColor;
		}
		if (builder.fixedFontName != null)
		{
			this.fixedFontName = builder.fixedFontName;
		}
		if (builder.usePreviewViewPager != null)
		{
			this.usePreviewViewPager = builder.usePreviewViewPager;
		}
		if (builder.debug != null)
		{
			this.debug = builder.debug;
		}
		if (builder.autoRemoveResult != null)
		{
			this.autoRemoveResult = builder.autoRemoveResult;
		}
	}

	public String getFixedFontName()
	{
		return this.fixedFontName;
	}

	public float getMaxZoomValue()
	{
		return this.maxZoomValue;
	}

	public int getMinStrokeCount()
	{
		return minStrokeCount;
	}

	/**
	 * null unless the builder got a non-zero width and height. When set, index 0 is width and
	 * index 1 is height.
	 */
	public int[] getPenImageMinResolution()
	{
		return penImageMinResolution;
	}

	public float getPenImageRatio()
	{
		return penImageRatio;
	}

	public float getPenStrokeWidth()
	{
		return penStrokeWidth;
	}

	public int getTooltipBackgroundColor()
	{
		return tooltipBackgroundColor;
	}

	public int getTooltipTextColor()
	{
		return tooltipTextColor;
	}

	public boolean isAcceptSpenOnly()
	{
		return acceptSpenOnly;
	}

	public boolean isAlwaysVisibleScrollbar()
	{
		return alwaysVisibleScrollbar;
	}

	public boolean isAutoMustEntryCheckEnable()
	{
		return autoMustEntryCheckEnable;
	}

	public boolean isAutoMustEntryExecuteEnable()
	{
		return autoMustEntryExecuteEnable;
	}
	
	public boolean isAutoRemoveResult() 
	{
		return autoRemoveResult;
	}

	public boolean isAutoScrollToFirstEntryField()
	{
		return autoScrollToFirstEntryField;
	}

	public boolean isBorderEnable()
	{
		return borderEnable;
	}

	public boolean isCancelOnInputMethodOutsideTouch()
	{
		return cancelOnInputMethodOutsideTouch;
	}

	public boolean isDebug()
	{
		return this.debug;
	}

	@Deprecated
	public boolean isDisplayImageUsingDPI()
	{
		return displayImageUsingDPI;
	}

	public boolean isDisplayToolTipEnable()
	{
		return displayToolTipEnable;
	}

	public boolean isLoadImsiXml()
	{
		return loadImsiXml;
	}

	public boolean isPreviewOverviewEnabled()
	{
		return previewOverviewEnabled;
	}

	public boolean isSignImageFileSaveEnable()
	{
		return signImageFileSaveEnable;
	}

	public boolean isSpenUse()
	{
		return spenUse;
	}

	public boolean isThumbnailUse()
	{
		return thumbnailUse;
	}

	public boolean isUsePreviewViewPager()
	{
		return usePreviewViewPager;
	}

	public boolean isUseSealScanPopup()
	{
		return useSealScanPopup;
	}

	/**
	 * The only setting that can change after build.
	 */
	public void setUseSealScanPopup(boolean useSealScanPopup)
	{
		this.useSealScanPopup = useSealScanPopup;
	}

	/**
	 * @note Builder pattern
	 */
	public static class SettingBuilder
	{
		/**
		 * Boxed types let null mean "not set". The PaperlessSetting(SettingBuilder) constructor
		 * relies on this.
		 */
		private Float		maxZoomValue;
		private Boolean		thumbnailUse;
		private Boolean		loadImsiXml;
		private Boolean		borderEnable;
		private Boolean		autoMustEntryCheckEnable;
		private Boolean		autoMustEntryExecuteEnable;
		private Boolean		signImageFileSaveEnable;
		private Boolean		displayToolTipEnable;
		private Float		penStrokeWidth;
		private Integer		minStrokeCount;
		private Boolean		spenUse;
		private Boolean		acceptSpenOnly;
		private Boolean		cancelOnInputMethodOutsideTouch;
		private Boolean		alwaysVisibleScrollbar;
		private Boolean		previewOverviewEnabled;
		private Boolean		autoScrollToFirstEntryField;
		private int[]		penImageMinResolution;
		private Float		penImageRatio;
		private Integer		tooltipBackgroundColor;
		private Integer		tooltipTextColor;
		private Boolean		usePreviewViewPager;
		private Boolean		debug;
		private String		fixedFontName;
		private Boolean		autoRemoveResult;

		@Deprecated
		private Boolean		displayImageUsingDPI;

		/**
		 * May be called more than once. Each call returns a new PaperlessSetting built from the
		 * builder's current values.
		 */
		public PaperlessSetting build()
		{
			return new PaperlessSetting(this);
		}

		/**
		 * 필수 입력 항목 자동 체크 여부
		 */
		public SettingBuilder setAutoMustEntryCheckEnable(boolean enable)
		{
			this.autoMustEntryCheckEnable = enable;
			return this;
		}

		/**
		 * 필수 입력 항목 자동 실행 여부
		 */
		public SettingBuilder setAutoMustEntryExecuteEnable(boolean enable)
		{
			this.autoMustEntryExecuteEnable = enable;
			return this;
		}
		
		public SettingBuilder setAutoRemoveResult(boolean enable) 
		{
			this.autoRemoveResult = enable;
			return this;
		}

		/**
		 * 입력 시작 시 첫번째 입력 위치를 LogicalViewer 의 중앙으로 이동할 것인지에 대한 결정. 이 로직을 발동시키기 위해서는 입력 시작 시 <- event 가 발생되어야 함
		 */
		public SettingBuilder setAutoScrollToFirstEntryField(boolean enable)
		{
			this.autoScrollToFirstEntryField = enable;
			return this;
		}

		/**
		 * Screenswipe, Flick 등 event overriding 기능 수행 시 IME showing 상태에서 시스템 영역을 touch 했을 시 IME 를 dismiss 할 것인지에 대한 결정
		 */
		public SettingBuilder setCancelOnInputMethodOutsideTouch(boolean enable)
		{
			this.cancelOnInputMethodOutsideTouch = enable;
			return this;
		}

		/**
		 * Set debug mode
		 */
		public SettingBuilder setDebug(Boolean debug)
		{
			// The parameter is boxed, so passing null clears an earlier value and the built
			// setting falls back to false.
			this.debug = debug;
			return this;
		}

		/**
		 * Display with density value or not
		 */
		@Deprecated
		public SettingBuilder setDisplayImageUsingDPI(boolean enable)
		{
			this.displayImageUsingDPI = enable;
			return this;
		}

		/**
		 * A null name leaves fixedFontName at its default of null.
		 */
		public SettingBuilder setFixedFontName(String fontName)
		{
			this.fixedFontName = fontName;
			return this;
		}

		/**
		 * Set focus border enable?
		 */
		public SettingBuilder setFocusBorderEnable(boolean enable)
		{
			this.borderEnable = enable;
			return this;
		}

		public SettingBuilder setImsiXmlLoad(boolean enable)
		{
			this.loadImsiXml = enable;
			return this;
		}

		public SettingBuilder setIsAcceptSpenOnly(boolean acceptSpenOnly)
		{
			this.acceptSpenOnly = acceptSpenOnly;
			return this;
		}

		public SettingBuilder setIsAlwaysVisibleScrollbar(boolean enable)
		{
			this.alwaysVisibleScrollbar = enable;
			return this;
		}

		public SettingBuilder setIsDisplayToolTipEnable(boolean enable)
		{
			this.displayToolTipEnable = enable;
			return this;
		}

		public SettingBuilder setIsSpenUse(boolean enable)
		{
			this.spenUse = enable;
			return this;
		}

		public SettingBuilder setIsUsePreviewViewPager(boolean enable)
		{
			this.usePreviewViewPager = enable;
			return this;
		}

		/**
		 * Values outside 1.0 to 7.0 are ignored, not clamped, so 8.0 or 0.5 keep the earlier value
		 * or the default 7.0. NaN fails both comparisons and is ignored as well.
		 */
		public SettingBuilder setMaxZoomValue(float value)
		{
			if (value >= Constants.MINIMUM_ZOOM_VALUE && value <= Constants.MAXIMUM_ZOOM_VALUE)
			{
				this.maxZoomValue = value;
			}
			return this;
		}

		/**
		 * Passing null clears an earlier count, so the default of 3 is used.
		 */
		public SettingBuilder setMinStrokeCount(Integer count)
		{
			this.minStrokeCount = count;
			return this;
		}

		/**
		 * No range check here, unlike setMaxZoomValue.
		 */
		public SettingBuilder setPenImageRatio(float penImageRatio)
		{
			this.penImageRatio = penImageRatio;
			return this;
		}

		/**
		 * If either side is 0 the call is ignored and any earlier resolution stays, so (0, 600)
		 * keeps null. Negative sizes are not rejected.
		 */
		public SettingBuilder setPenImgMinResolution(int width, int height)
		{
			if (width != 0 && height != 0)
			{
				this.penImageMinResolution = new int[2];
				this.penImageMinResolution[0] = width;
				this.penImageMinResolution[1] = height;
			}
			return this;
		}

		/**
		 * Passing null clears an earlier width, so the default of 1 is used.
		 */
		public SettingBuilder setPenStrokeWidth(Float value)
		{
			this.penStrokeWidth = value;
			return this;
		}

		/**
		 * 입력 중 미리보기(PageViewer) 에서 전체 페이지 미리 보기 기능 지원 유무
		 */
		public SettingBuilder setPreviewOverviewEnable(boolean enable)
		{
			this.previewOverviewEnabled = enable;
			return this;
		}

		/**
		 * @param enable sign 입력 팝업에 대해 이미지 파일 생성 유무 결정
		 */
		public SettingBuilder setSignImageFileSaveEnable(boolean enable)
		{
			this.signImageFileSaveEnable = enable;
			return this;
		}

		public SettingBuilder setThumnailUse(boolean enable)
		{
			this.thumbnailUse = enable;
			return this;
		}

		public SettingBuilder setTooltipBackgroundColor(int color)
		{
			this.tooltipBackgroundColor = color;
			return this;
		}

		public SettingBuilder setTooltipTextColor(int color)
		{
			this.tooltipTextColor = color;
			return this;
		}
	}
}
