package app.cast

/**
 * One item shared to the app from another app (ShareReceiverActivity): a link, a text, an image,
 * a video or several images. The six item classes are all its kinds; it is not `sealed` only
 * because one of them (MultipleImages) is a Java class.
 */
interface ImageSource
