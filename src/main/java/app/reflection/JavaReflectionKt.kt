package app.reflection

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.TypesJVMKt
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.n_2

/**
 * Non-KTypeImpl types throw ClassCastException here; a null from u() falls back to TypesJVMKt.f.
 */
val KType.javaType: Type
    get() = (this as KTypeImpl).u() ?: TypesJVMKt.f(this)

val <T> KFunction<T>.javaConstructor: Constructor<T>?
    get() {
        val reflectionImpl = n_2.b(this)
        // javaMethod uses the same lookup; the safe casts split the result, so a constructor gives
        // null there and a method gives null here.
        return reflectionImpl?.E()?.b() as? Constructor<T>
    }

val KProperty<*>.javaField: Field?
    get() {
        val reflectionImpl = n_2.d(this)
        return reflectionImpl?.P()
    }

val KProperty<*>.javaGetter: Method?
    get() = this.getter.javaMethod

val KFunction<*>.javaMethod: Method?
    get() {
        val reflectionImpl = n_2.b(this)
        return reflectionImpl?.E()?.b() as? Method
    }

val KMutableProperty<*>.javaSetter: Method?
    get() = this.setter.javaMethod
