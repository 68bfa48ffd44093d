package com.quadator.connatixplayersdk.external.models

/**
 * Why a view drawn over the player is a friendly obstruction for Open Measurement.
 */
enum class ObstructionPurpose { OTHER, CLOSE_AD, NOT_VISIBLE, VIDEO_CONTROLS }
