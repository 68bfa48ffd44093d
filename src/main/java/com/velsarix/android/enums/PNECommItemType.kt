package com.velsarix.android.enums

enum class PNECommItemType {
    EVENT,
    PRODUCT,
    UNKNOWN,
}
