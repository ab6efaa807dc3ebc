package com.jalrenia.common.util

import androidx.core.content.FileProvider

/**
 * Adds nothing to FileProvider; its behaviour comes entirely from the provider configuration.
 */
class DataFileProvider : FileProvider()
