// The page side of the app's JavaScript bridges: purple.call(bridge, method, params) calls
// window[bridge][method](callbackId[, JSON params]) and resolves with the answer the app sends
// through window.purple._callCallbackWithResult, or rejects with its error ({code, message}).
window.purple = {
  _next: 0,
  _callbacks: {},
  _listeners: {},
  call: function (bridge, method, params) {
    return new Promise(function (resolve, reject) {
      var id = 'cb' + (++purple._next);
      purple._callbacks[id] = { resolve: resolve, reject: reject };
      if (params === undefined) {
        window[bridge][method](id);
      } else {
        window[bridge][method](id, JSON.stringify(params));
      }
    });
  },
  on: function (type, listener) {
    (purple._listeners[type] = purple._listeners[type] || []).push(listener);
  },
  _callCallbackWithResult: function (id, result) {
    var callback = purple._callbacks[id];
    if (callback) callback.resolve(result);
  },
  _callCallbackWithError: function (id, error) {
    var callback = purple._callbacks[id];
    if (callback) callback.reject(error);
  },
  _deleteCallback: function (id) {
    delete purple._callbacks[id];
  },
  _callListeners: function (type, value) {
    (purple._listeners[type] || []).forEach(function (listener) { listener(value); });
  }
};
