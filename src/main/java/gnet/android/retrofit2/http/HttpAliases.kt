package gnet.android.retrofit2.http

/** Service annotations of the gnet Retrofit layer: those of the real Retrofit 2. */
typealias Body = retrofit2.http.Body
typealias Header = retrofit2.http.Header
typealias Headers = retrofit2.http.Headers
typealias Multipart = retrofit2.http.Multipart
typealias POST = retrofit2.http.POST
typealias Part = retrofit2.http.Part
typealias PartMap = retrofit2.http.PartMap
typealias Url = retrofit2.http.Url
