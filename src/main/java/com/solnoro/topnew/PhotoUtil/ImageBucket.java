package com.solnoro.topnew.PhotoUtil;

import java.util.List;

/**
 *	相册
 */
public class ImageBucket {
	public int count = 0;  //照片的个数
	public String bucketName;  //相册的名字
	public List<ImageItem> imageList; //相册中所有的图片
}
