package com.garrero.viewModels

import androidx.annotation.IntDef

/** 0 error, 1 loading, 2 success. */
@IntDef(0, 1, 2)
@Retention(AnnotationRetention.SOURCE)
annotation class LocationPickerViewModelState
