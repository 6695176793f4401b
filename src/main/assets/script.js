/* Loaded by the post pages (DetailActivity, PostFragment). Their HTML already carries
   onclick="imageClicked(i)" on each <img> and onclick="siteUrlClicked('url')" on links into
   the site; these hand the click over to the app's "Android" JavaScript interface. */
function imageClicked(index) {
    Android.imageClicked(index);
}

function siteUrlClicked(url) {
    Android.siteUrlClicked(url);
}
