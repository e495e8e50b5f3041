package transform;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

// 头像：圆形裁剪
public class AvatarTransformation extends CircleCrop {
}
