// Stand-in for firebase-installations' registrar (see FirebaseInstallations): gives each FirebaseApp
// its FirebaseInstallationsApi. The manifest lists it, as a merged manifest would.
package com.google.firebase.installations;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;

import java.util.Collections;
import java.util.List;

public final class FirebaseInstallationsRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseInstallationsApi.class)
                .add(Dependency.required(FirebaseApp.class))
                .factory(container -> new FirebaseInstallations(container.get(FirebaseApp.class)))
                .build());
    }
}
