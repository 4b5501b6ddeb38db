package app.ads.model

/**
 * adIsOver is true only for Limit, Close and Failed.
 */
enum class AdState(val adIsOver: Boolean = false) {
    Show,    //展示
    Limit(true),    //受限
    Close(true),   //主动关闭
    Loading,   //加载中
    Loaded,     //加载完毕
    Failed(true),  //加载失败
    Init,  //初始化中
}
