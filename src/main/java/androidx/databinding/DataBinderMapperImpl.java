package androidx.databinding;

/**
 * DataBindingUtil does `new androidx.databinding.DataBinderMapperImpl()`; the databinding compiler
 * normally generates this class. Hand-written here (there is no databinding compiler in this build):
 * it merges the app module's mapper, whose collectDependencies() adds the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.free.vpn.fast.speed.proxy.DataBinderMapperImpl());
    }
}
