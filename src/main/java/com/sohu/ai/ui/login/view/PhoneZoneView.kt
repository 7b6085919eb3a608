/*
 * Inflates the zone-code layout into this RelativeLayout from both constructors and exposes its
 * tv_zone_code text view. Only this class can assign that view, and callers read or set the
 * displayed code through it.
 */
package com.sohu.ai.ui.login.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.ai.R

/**
 * @description 国家地区区号View
 */
class PhoneZoneView : RelativeLayout {

    var tvZoneCode: TextView? = null
        private set


    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_widget_phone_zone, this)
        // Stays null if the inflated layout has no view with this id.
        tvZoneCode = findViewById(R.id.tv_zone_code)
    }


}
