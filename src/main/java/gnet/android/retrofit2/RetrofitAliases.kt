package gnet.android.retrofit2

/**
 * The gnet Retrofit layer is the real Retrofit 2: these names stand for its classes, so services
 * declared with them are read by retrofit2.Retrofit and requests carry retrofit2.Invocation tags.
 */
typealias HttpException = retrofit2.HttpException
typealias Invocation = retrofit2.Invocation
