/* Banner rotation for MB_BannerView. The page is read line by line and joined, so every
   statement ends with a semicolon and comments use this block form. */
var bannerTimer = null;

function bannerClick(action) {
  var message = { action: "banner_click", args: { type: action.type, id: action.id, banner_id: action.banner_id } };
  window.location.href = "mblib://action/" + JSON.stringify(message);
}

function setBannerContent(data) {
  var banner = document.getElementById("banner");
  var images = data.images || [];
  var config = data.configuration || {};
  var speed = config.animation_speed || 500;
  var visible = config.visibility_time || 3000;
  if (bannerTimer) { clearInterval(bannerTimer); bannerTimer = null; }
  banner.innerHTML = "";
  images.forEach(function (item, index) {
    var img = document.createElement("img");
    img.src = item.image_url + item.image_name;
    img.style.transition = config.animation === "fade" ? "opacity " + speed + "ms" : "none";
    if (index === 0) { img.className = "shown"; }
    img.onclick = function () { bannerClick(item.action); };
    banner.appendChild(img);
  });
  if (images.length > 1) {
    var current = 0;
    bannerTimer = setInterval(function () {
      banner.children[current].className = "";
      current = (current + 1) % images.length;
      banner.children[current].className = "shown";
    }, visible);
  }
}
