package com.solveno.ewgt.app.base;

import android.os.Environment;

import java.io.File;

/**
 * 应用常量
 */
public class AppConfig {

	/** 图片及安装包的默认保存目录（外部存储下的 wget 目录，以分隔符结尾） */
	public static final String DEFAULT_SAVE_IMAGE_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "wget" + File.separator;
}
