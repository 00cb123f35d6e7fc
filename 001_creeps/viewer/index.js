// The viewer: draws a window of the map around a player's town hall (?login=<name>, else the
// first player), the units on it and the players, then follows the server's websocket updates.
var RADIUS = 20;
var CELL = 14;
// One color a tile letter: 'a' + the tile's code, as the server sends it.
var COLORS = {
    a: '#d8cfa8', b: '#3b7dd8', c: '#8d8d8d', d: '#2e7d32', e: '#e6c229', f: '#212121', g: '#c62828',
    h: '#ef6c00', i: '#6d4c41', j: '#a1887f', k: '#6a1b9a', l: '#ba68c8', m: '#616161'
};
var PLAYER_COLORS = ['#1565c0', '#00838f', '#ad1457', '#558b2f', '#4527a0', '#ff6f00'];

var canvas = document.getElementById('world');
var context = canvas.getContext('2d');
var login = new URLSearchParams(location.search).get('login');
var view = null;
var tiles = [];
var units = {};
var players = [];

function get(path) {
    return fetch(path).then(function (response) { return response.json(); });
}

function range() {
    return '?startX=' + view.x + '&startY=' + view.y + '&endX=' + (view.x + view.size - 1) +
        '&endY=' + (view.y + view.size - 1);
}

// A row is a run of "<count><tile letter>" pairs, each count a single digit.
function decodeRow(row) {
    var result = [];
    var runs = row.match(/\d[a-z]/g) || [];
    runs.forEach(function (run) {
        for (var i = 0; i < Number(run[0]); i++) result.push(run[1]);
    });
    return result;
}

function playerColor(name) {
    var index = players.findIndex(function (player) { return player.login === name; });
    return index < 0 ? '#000' : PLAYER_COLORS[index % PLAYER_COLORS.length];
}

function draw() {
    if (!view) return;
    canvas.width = canvas.height = view.size * CELL;
    tiles.forEach(function (row, y) {
        row.forEach(function (tile, x) {
            context.fillStyle = COLORS[tile] || '#fff';
            // y grows upwards in the game, so the first row is drawn at the bottom.
            context.fillRect(x * CELL, (view.size - 1 - y) * CELL, CELL, CELL);
        });
    });
    Object.keys(units).forEach(function (id) {
        var unit = units[id];
        var x = unit.x - view.x, y = unit.y - view.y;
        if (x < 0 || y < 0 || x >= view.size || y >= view.size) return;
        context.fillStyle = unit.opcode === 'raider' ? '#ff1744' : playerColor(unit.player);
        context.beginPath();
        context.arc((x + 0.5) * CELL, (view.size - 0.5 - y) * CELL, CELL / 3, 0, 2 * Math.PI);
        context.fill();
    });
}

function showPlayers() {
    var list = document.getElementById('players');
    list.innerHTML = '';
    players.forEach(function (player) {
        var item = document.createElement('li');
        item.style.color = playerColor(player.login);
        item.textContent = player.login + ' (' + player.achievements.length + ' achievements)';
        list.appendChild(item);
    });
}

function load() {
    return get('/info').then(function (info) {
        players = info;
        showPlayers();
        var player = players.find(function (p) { return !login || p.login === login; });
        if (!player || !player.townHallsCoordinates.length) return;
        var townHall = player.townHallsCoordinates[0];
        view = {x: Math.max(0, townHall.x - RADIUS), y: Math.max(0, townHall.y - RADIUS), size: 2 * RADIUS + 1};
        return Promise.all([get('/map' + range()), get('/units' + range())]).then(function (answers) {
            tiles = answers[0].map(decodeRow);
            units = {};
            answers[1].forEach(function (unit) { units[unit.unitId] = unit; });
            draw();
        });
    });
}

function update(message) {
    if (message.type !== 'update') return load();
    message.items.forEach(function (item) {
        if (item.type === 'unit') {
            if (item.x < 0) delete units[item.unitId];
            else units[item.unitId] = {x: item.x, y: item.y, opcode: item.opcode,
                player: (units[item.unitId] || {}).player || item.player};
        } else if (view && tiles[item.y - view.y] && item.x >= view.x && item.x < view.x + view.size) {
            tiles[item.y - view.y][item.x - view.x] = item.tile;
        }
    });
    draw();
}

var socket = new WebSocket('ws://' + location.host + '/');
socket.onopen = function () { document.getElementById('status').textContent = 'Connected.'; };
socket.onclose = function () { document.getElementById('status').textContent = 'Disconnected.'; };
socket.onmessage = function (event) { update(JSON.parse(event.data)); };
load();
