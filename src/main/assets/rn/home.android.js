console.log("home.android.js: placeholder, replaced by the JS app build");
