package com.prinotec.waterpal.common

import androidx.core.content.FileProvider

/**
 * 继承自FileProvider
 */
class WaterFileProvider : FileProvider() {

}
