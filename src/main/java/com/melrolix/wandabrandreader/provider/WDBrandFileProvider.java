/*
 * An empty FileProvider subclass; all file sharing behaviour comes from the AndroidX base class.
 */
package com.melrolix.wandabrandreader.provider;

import androidx.core.content.FileProvider;

public class WDBrandFileProvider extends FileProvider{ }
