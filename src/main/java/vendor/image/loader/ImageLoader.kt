package vendor.image.loader

/** The image loader the mall screens name: Glide (`with(activity).load(url).into(view)`). */
typealias ImageLoader = com.bumptech.glide.Glide
