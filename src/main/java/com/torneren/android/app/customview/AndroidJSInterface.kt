package com.torneren.android.app.customview

import android.content.Context
import com.torneren.android.app.utils.INavigator

/** The object that article web content reaches as window.AndroidJSInterface. */
class AndroidJSInterface(context: Context, navigator: INavigator)
