// 日期区间选择：页面先设 MODE（'past' 只能选今天及以前，'future' 只能选今天及以后）
var today = new Date();
today.setHours(0, 0, 0, 0);
var view = new Date(today.getFullYear(), today.getMonth(), 1);
var start = null;
var end = null;

function $(id) { return document.getElementById(id); }
function p2(n) { return n < 10 ? '0' + n : '' + n; }
function fmt(d) { return d.getFullYear() + '-' + p2(d.getMonth() + 1) + '-' + p2(d.getDate()); }
function allowed(d) { return MODE === 'past' ? d <= today : d >= today; }

// 原生桥：js_messageHandler.calendar(selectTimes) / js_messageHandler.close()
function send(name, arg) {
  try {
    var h = window.js_messageHandler;
    if (!h) return;
    if (arg === undefined) { h[name](); } else { h[name](arg); }
  } catch (e) {}
}

function pick(d) {
  if (!allowed(d)) return;
  if (!start || end || d < start) {
    start = d;
    end = null;
  } else {
    end = d;
  }
  render();
}

function render() {
  $('ym').textContent = view.getFullYear() + '年' + (view.getMonth() + 1) + '月';
  var box = $('days');
  box.innerHTML = '';
  var blanks = view.getDay();
  var count = new Date(view.getFullYear(), view.getMonth() + 1, 0).getDate();
  for (var i = 0; i < blanks; i++) {
    box.appendChild(document.createElement('div'));
  }
  for (var d = 1; d <= count; d++) {
    var date = new Date(view.getFullYear(), view.getMonth(), d);
    var cell = document.createElement('div');
    var cls = 'day';
    if (!allowed(date)) cls += ' off';
    var last = end || start;
    if (start && (date.getTime() === start.getTime() || date.getTime() === last.getTime())) {
      cls += ' sel';
    } else if (start && end && date > start && date < end) {
      cls += ' in';
    }
    cell.className = cls;
    cell.textContent = d;
    cell.onclick = (function (x) { return function () { pick(x); }; })(date);
    box.appendChild(cell);
  }
  if (!start) {
    $('tip').textContent = '请选择开始日期';
  } else if (!end) {
    $('tip').textContent = fmt(start) + ' 至 请选择结束日期';
  } else {
    $('tip').textContent = fmt(start) + ' 至 ' + fmt(end);
  }
  $('ok').disabled = !start;
}

$('prev').onclick = function () { view = new Date(view.getFullYear(), view.getMonth() - 1, 1); render(); };
$('next').onclick = function () { view = new Date(view.getFullYear(), view.getMonth() + 1, 1); render(); };
$('reset').onclick = function () { start = null; end = null; render(); };
$('cancel').onclick = function () { send('close'); };
$('mask').onclick = function () { send('close'); };
$('ok').onclick = function () {
  if (!start) return;
  var e = end || start;
  // [显示文字, "开始 00:00:00,结束 23:59:59"]
  var selectTimes = [fmt(start) + '      —      ' + fmt(e), fmt(start) + ' 00:00:00,' + fmt(e) + ' 23:59:59'];
  send('calendar', JSON.stringify(selectTimes));
};
render();
