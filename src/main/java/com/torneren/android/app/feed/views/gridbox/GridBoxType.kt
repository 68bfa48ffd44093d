package com.torneren.android.app.feed.views.gridbox

/** How a grid box cell draws its item and where a tap on it goes. */
enum class GridBoxType { Hurricane, Commerce, Details }
