package app.reflect

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Member
import java.lang.reflect.Type

/**
 * Interface for making a (reflectively) called method accessible.
 *
 * @param M Type of the [Member] returned by reflection.
 */
interface Callable<out M: Member> {
  /**
   * @return list of the parameter types
   */
  val parameterTypes: List<Type>

  /**
   * @return return type
   */
  val returnType: Type

  /**
   * @return the wrapped [Member]
   */
  val member: M

  /**
   * Calls the method
   *
   * @param args method arguments
   * @return the result of the method call, if any
   */
  @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
  fun call(args: Array<Any?>): Any?

  /**
   * Checks that the number of given arguments matches the parameter count of the member.
   */
  fun verifyArgumentCount(args: Array<Any?>) {
    // require throws IllegalArgumentException on a mismatch. For example, a 2-parameter member
    // given 3 args fails here with "expects 2 arguments, but 3 were provided".
    require(this.parameterTypes.size == args.size) {
      "Callable expects ${this.parameterTypes.size} arguments, but ${args.size} were provided."
    }
  }
}
