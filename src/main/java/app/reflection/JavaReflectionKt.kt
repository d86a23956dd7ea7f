/*
 * Maps Kotlin reflection objects to their java.lang.reflect counterparts by reading
 * kotlin-reflect's internal implementations, which the file-level suppression permits. Each lookup
 * yields null when there is no implementation or its member is of another kind; javaMethod on a
 * constructor, for example, gives null because the member is a Constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalStdlibApi::class)

package app.reflection

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.javaType as stdlibJavaType
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.asKFunctionImpl
import kotlin.reflect.jvm.internal.asKPropertyImpl

/**
 * A KType that is not a KTypeImpl makes the cast throw; the stdlib conversion is used only when
 * the implementation reports null.
 */
val KType.javaType: Type
    get() = (this as KTypeImpl).javaType ?: this.stdlibJavaType

val <T> KFunction<T>.javaConstructor: Constructor<T>?
    get() {
        val reflectionImpl = this.asKFunctionImpl()
        // The cast does not check the constructor's type argument.
        return reflectionImpl?.caller?.member as? Constructor<T>
    }

val KProperty<*>.javaField: Field?
    get() {
        val reflectionImpl = this.asKPropertyImpl()
        return reflectionImpl?.javaField
    }

val KProperty<*>.javaGetter: Method?
    get() = this.getter.javaMethod

val KFunction<*>.javaMethod: Method?
    get() {
        val reflectionImpl = this.asKFunctionImpl()
        return reflectionImpl?.caller?.member as? Method
    }

val KMutableProperty<*>.javaSetter: Method?
    get() = this.setter.javaMethod
