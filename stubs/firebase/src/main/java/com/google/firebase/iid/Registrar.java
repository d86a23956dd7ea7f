// Stand-in for firebase-iid's registrar (see FirebaseInstanceId): gives each FirebaseApp the
// FirebaseInstanceIdInternal that firebase-messaging uses. The manifest lists it, as a merged
// manifest would.
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.installations.FirebaseInstallationsApi;

import java.util.Collections;
import java.util.List;

public final class Registrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        // Only FirebaseInstanceIdInternal is offered; firebase-iid's registrar also offers
        // FirebaseInstanceId itself, which this container cannot give.
        return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                .add(Dependency.required(FirebaseApp.class))
                .add(Dependency.required(FirebaseInstallationsApi.class))
                .factory(container -> new FirebaseInstanceId(
                        container.get(FirebaseApp.class), container.get(FirebaseInstallationsApi.class)))
                .build());
    }
}
