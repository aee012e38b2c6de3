/*
 * Subclasses the AndroidX FileProvider with no changes of its own.
 */
package com.cymerex.app.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
