/*
 * Supplies the Simple XML Serializer from AppComponent.provideSerializer, which takes no
 * arguments, so this factory holds no providers. get() delegates to the static provideSerializer,
 * which throws NullPointerException if the component returns null.
 */
package com.raltalor.purple.android;

import org.simpleframework.xml.Serializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SerializerProvider implements Factory<Serializer> {
  private final AppComponent component;

  public SerializerProvider(AppComponent component) {

    this.component = component;
  }

  @Override
  public Serializer get() {
    return provideSerializer(component);
  }

  public static SerializerProvider create(AppComponent component) {
    return new SerializerProvider(component);
  }

  public static Serializer provideSerializer(AppComponent instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSerializer());
  }
}
