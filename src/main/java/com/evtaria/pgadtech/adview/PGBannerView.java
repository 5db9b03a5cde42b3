/*
 * RelativeLayout used as PGBanner's holder; the three standard constructors let it be built in
 * code or from layout XML.
 */
package com.evtaria.pgadtech.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PGBannerView extends RelativeLayout
{
	public PGBannerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

	}

	public PGBannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PGBannerView(Context context)
	{
		super(context);
	}
}
